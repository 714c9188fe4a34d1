/*
 * Shows the recharge history as a paged list. getDatas takes the page number from PagingHandler,
 * loads that page through the model and hands the result back to the handler. The handler reports
 * back through the listener methods here, which add the items and switch loading more on or off.
 * The isRefresh flag, set by pull-to-refresh, decides whether the next batch replaces the list or
 * extends it. currentPage keeps the requested page so that an error retry can step the handler
 * back.
 */
package com.weldatra.moonlargebox.app.wallet.recharge;

import android.os.Bundle;
import android.view.View;

import com.weldatra.http.response.PagesBean;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.entity.MoonCoinRechargeRecord;
import com.weldatra.moonlargebox.utils.OnResultListener;
import com.weldatra.moonlargebox.utils.PagingHandler;
import com.weldatra.moonlargebox.utils.UnitHelper;
import com.weldatra.moonlargebox.view.decoration.CustomDecoration;
import com.weldatra.moonlargebox.view.loader.ViewportClickListener;
import com.weldatra.mvp.route.MVPRouter;
import com.weldatra.mvp.rv.RVActivityPresenterDelegate;

import java.util.List;

/**
 * 充值记录界面
 */

@MVPRouter(modelDelegate = RechargeRecordModel.class, viewDelegate = RechargeRecordView.class)
public class RechargeRecordActivity extends RVActivityPresenterDelegate<RechargeRecordModel, RechargeRecordView, MoonCoinRechargeRecord> implements PagingHandler.OnPagingToggleListener {

    /**
     * Set by onRefresh and cleared after the next batch is applied, so only that batch replaces
     * the list.
     */
    private boolean isRefresh;
    /**
     * Page number of the latest request; the error retry sets the handler one below it before
     * requesting again.
     */
    private int currentPage;

    private PagingHandler mPagingHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds a divider decoration using 15dp converted to pixels for this device.
        mViewDelegate.getXrecyclerview().addItemDecoration(new CustomDecoration(this, 1, R.drawable.divider_custom_decoration, UnitHelper.dip2px(this, 15.0F)));
        // Registered before getDatas so the first request can switch the list between the loading,
        // error, empty and success viewports.
        mViewDelegate.registerLoader();
        mPagingHandler = new PagingHandler();
        mPagingHandler.setOnPagingToggleListener(this);
        getDatas();
    }

    @Override
    protected void onDestroy() {
        // Unregisters this list's loader before the base teardown runs.
        if (mViewDelegate != null) {
            mViewDelegate.unRegisterLoader();
        }
        super.onDestroy();
    }

    @Override
    public void onRefresh() {

        // Resets the handler's paging state before the refresh request is made.
        mPagingHandler.reset();

        isRefresh = true;

        getDatas();
    }

    @Override
    public void onLoadMore() {

        getDatas();
    }

    @Override
    public void onRecyclerViewItemClick(MoonCoinRechargeRecord item, int position) {

    }


    @Override
    public void onRecyclerViewItemLongClick(MoonCoinRechargeRecord item, int position) {

    }

    /**
     * 是否闭合分页
     *
     * @param hasMore 是否有更多
     */
    public void hasMore(boolean hasMore) {

        // Ignored once the view delegate is gone.
        if (mViewDelegate != null) {

            if (hasMore) {
                RV_OpenLoadingMoreFunction();
            } else {
                RV_CloseLoadingMoreFunction();
            }
        }
    }


    @Override
    public void onPagingOpen() {


        hasMore(true);
    }

    @Override
    public void onPagingClose() {

        hasMore(false);
    }


    @Override
    public void onPagingAddMore(List items) {

        if (mViewDelegate == null) {
            return;
        }

        // A refresh replaces all rows; any other batch is appended.
        if (isRefresh) {

            RV_ClearAllDataAndAddDataList(items);

        } else {

            RV_AddDataList(items);
        }

        isRefresh = false;

        // The success viewport is shown first and then replaced by the empty one when the list has
        // no items after this batch.
        mViewDelegate.showSuccessViewport();

        if (mViewDelegate.getItemCount() == 0) {
            mViewDelegate.showEmptyViewport(new ViewportClickListener() {
                @Override
                public void onViewportClick(View view) {
                    //重试进入时，同时reset
                    mPagingHandler.reset();
                    getDatas();
                }
            });
        }
    }

    private void getDatas() {

        // Stored so that a failed request's retry can work out the page to step back to.
        currentPage = mPagingHandler.getPlusCurPage();

        mModelDelegate.reqMoonCoinRecord(this, currentPage, new OnResultListener<PagesBean<MoonCoinRechargeRecord>>() {
            @Override
            public void onResult(PagesBean<MoonCoinRechargeRecord> result) {

                onPageLoaded(result);
            }

            public void onPageLoaded(PagesBean<MoonCoinRechargeRecord> result) {

                mPagingHandler.handlePaging(result);
            }


            @Override
            public void onComplete() {
                // Stops both the pull-refresh and the load-more indicators, whichever one started
                // the request.
                super.onComplete();

                RV_PullRefreshComplete();
                RV_LoadMoreComplete();
            }

            @Override
            public void onFailed(String msg) {

                if (mViewDelegate != null) {

                    mViewDelegate.showErrorViewport(msg, new ViewportClickListener() {
                        @Override
                        public void onViewportClick(View view) {
                            // Steps the handler back one page and clamps at 0. For example, a
                            // failed request for page 3 sets it to 2, and a failed request for
                            // page 0 sets it to 0 rather than -1.
                            int retry = currentPage - 1;

                            if (retry >= 0) {
                                mPagingHandler.setCurrentPage(retry);
                            } else {
                                mPagingHandler.setCurrentPage(0);
                            }


                            getDatas();
                        }
                    });
                }
            }
        });
    }

}
