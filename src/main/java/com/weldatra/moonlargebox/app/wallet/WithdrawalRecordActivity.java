/*
 * Lists withdrawal records page by page in a pull-to-refresh recycler view. getDatas asks the
 * model for the next page number from PagingHandler and hands each result back to that handler,
 * which is set up to call this activity's onPaging callbacks to add rows and open or close
 * load-more. Pull-to-refresh resets the handler and sets isRefresh so the next page replaces the
 * list. Loading, error and empty viewports cover the list until a page arrives or fails.
 */
package com.weldatra.moonlargebox.app.wallet;

import android.os.Bundle;
import android.view.View;

import com.weldatra.http.response.PagesBean;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.entity.WithdrawalRecord;
import com.weldatra.moonlargebox.utils.OnResultListener;
import com.weldatra.moonlargebox.utils.PagingHandler;
import com.weldatra.moonlargebox.utils.UnitHelper;
import com.weldatra.moonlargebox.view.decoration.CustomDecoration;
import com.weldatra.moonlargebox.view.loader.ViewportClickListener;
import com.weldatra.mvp.route.MVPRouter;
import com.weldatra.mvp.rv.RVActivityPresenterDelegate;

import java.util.List;

/**
 * 提现记录界面
 */
@MVPRouter(modelDelegate = WithdrawalRecordModel.class, viewDelegate = WithdrawalRecordView.class)
public class WithdrawalRecordActivity extends RVActivityPresenterDelegate<WithdrawalRecordModel, WithdrawalRecordView, WithdrawalRecord> implements PagingHandler.OnPagingToggleListener {

    /**
     * Set by pull-to-refresh so that the next page replaces the list instead of being appended.
     */
    private boolean isRefresh;
    /**
     * Written only in getDatas and read by the error retry.
     */
    private int currentPage;

    private PagingHandler mPagingHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The divider inset is 15dp converted to pixels for this screen's density.
        mViewDelegate.getXrecyclerview().addItemDecoration(new CustomDecoration(this, 1, R.drawable.divider_custom_decoration, UnitHelper.dip2px(this, 15.0F)));
        // Must run before getDatas, since onPagingAddMore and onFailed switch viewports on the
        // loader registered here.
        mViewDelegate.registerLoader();
        mPagingHandler = new PagingHandler();
        mPagingHandler.setOnPagingToggleListener(this);
        getDatas();
    }

    @Override
    protected void onDestroy() {
        if (mViewDelegate != null) {
            // Pairs with registerLoader in onCreate; skipped when there is no view delegate.
            mViewDelegate.unRegisterLoader();
        }
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        mPagingHandler.reset();
        // isRefresh is cleared only in onPagingAddMore, so if this refresh fails the flag stays
        // set and the next page that arrives still replaces the list.
        isRefresh = true;
        getDatas();
    }

    @Override
    public void onLoadMore() {
        getDatas();
    }

    @Override
    public void onRecyclerViewItemClick(WithdrawalRecord item, int position) {

    }

    @Override
    public void onRecyclerViewItemLongClick(WithdrawalRecord item, int position) {

    }

    /**
     * 是否闭合分页
     *
     * @param hasMore 是否有更多
     */
    public void hasMore(boolean hasMore) {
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

        // A refresh replaces whatever rows are shown; a load-more page goes below them.
        if (isRefresh) {
            RV_ClearAllDataAndAddDataList(items);
        } else {
            RV_AddDataList(items);
        }

        isRefresh = false;

        // Shown before the count check so a non-empty page clears the loading or error viewport;
        // an empty list then switches on to the empty viewport.
        mViewDelegate.showSuccessViewport();

        // The empty viewport appears only when the whole list is empty. Its retry resets paging.
        if (mViewDelegate.getItemCount() == 0) {
            mViewDelegate.showEmptyViewport(new ViewportClickListener() {
                @Override
                public void onViewportClick(View view) {
                    // This retry resets paging but leaves isRefresh false; with no rows shown,
                    // appending and replacing give the same list.
                    mPagingHandler.reset();
                    getDatas();
                }
            });
        }
    }

    private void getDatas() {

        // getPlusCurPage advances the page counter; currentPage keeps the requested page so a
        // retry can step back.
        currentPage = mPagingHandler.getPlusCurPage();

        mModelDelegate.reqWithdrawalRecord(this, currentPage, new OnResultListener<PagesBean<WithdrawalRecord>>() {
            @Override
            public void onResult(PagesBean<WithdrawalRecord> result) {
                // The page goes to PagingHandler, whose listener is this activity as set in
                // onCreate.
                mPagingHandler.handlePaging(result);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // Both indicators are ended because the same request serves pull-to-refresh and
                // load-more, and this callback cannot tell which one started it.
                RV_PullRefreshComplete();
                RV_LoadMoreComplete();
            }

            @Override
            public void onFailed(String msg) {
                if (mViewDelegate != null) {
                    mViewDelegate.showErrorViewport(msg, new ViewportClickListener() {
                        @Override
                        public void onViewportClick(View view) {
                            // Steps back over the advance getDatas made, so the failed page is
                            // requested again.
                            mPagingHandler.setCurrentPage(Math.max(currentPage - 1, 0));
                            getDatas();
                        }
                    });
                }
            }
        });
    }
}
