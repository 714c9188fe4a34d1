/*
 * Runs a delivery records screen in an activity. It requests pages of records from the model and
 * feeds each result through a PagingHandler, whose callbacks append rows, toggle load-more and
 * choose between the content and empty viewports; failures show the error viewport. Pull to
 * refresh resets paging and marks the next result as a replacement of the list, while load-more
 * and retries just request the handler's next page. The loader is registered in onCreate before
 * the first request and unregistered in onDestroy.
 */
package com.weldatra.moonlargebox.app.record.delivery;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.entity.DeliveryRecord;
import com.weldatra.moonlargebox.entity.DeliveryRecordPageBeans;
import com.weldatra.moonlargebox.utils.FormatUtils;
import com.weldatra.moonlargebox.utils.OnResultListener;
import com.weldatra.moonlargebox.utils.PagingHandler;
import com.weldatra.moonlargebox.utils.UnitHelper;
import com.weldatra.moonlargebox.view.decoration.CustomDecoration;
import com.weldatra.moonlargebox.view.loader.ViewportClickListener;
import com.weldatra.mvp.route.MVPRouter;
import com.weldatra.mvp.rv.RVActivityPresenterDelegate;

import java.util.List;

@MVPRouter(modelDelegate = DeliveryRecordNewModel.class, viewDelegate = DeliveryRecordNewView.class)
public class DeliveryRecordActivity extends RVActivityPresenterDelegate<DeliveryRecordNewModel, DeliveryRecordNewView, DeliveryRecord> implements PagingHandler.OnPagingToggleListener {
    private PagingHandler mPagingHandler;
    /**
     * The page number of the latest request, kept so that an error retry can step the handler back
     * from it.
     */
    private int currentPage;
    private String mToday;
    /**
     * Set by onRefresh so that the next page reaching onPagingAddMore replaces the list instead of
     * being appended; it is cleared there after one use.
     */
    private boolean isRefresh;

    private void getDatas(String keyWords, String searchDate) {
        // Each request takes its page from the handler, so earlier reset or setCurrentPage calls
        // decide which page is requested.
        currentPage = mPagingHandler.getPlusCurPage();
        mModelDelegate.reqDeliveryRecords(this, currentPage, keyWords, searchDate,
                new OnResultListener<DeliveryRecordPageBeans<DeliveryRecord>>() {
                    public void handleResult(DeliveryRecordPageBeans<DeliveryRecord> datas) {
                        mPagingHandler.handlePaging(datas);
                    }

                    @Override
                    public void onComplete() {
                        // Ends both the pull-refresh and load-more indicators, whichever of them
                        // started the request.
                        super.onComplete();
                        RV_PullRefreshComplete();
                        RV_LoadMoreComplete();
                    }

                    @Override
                    public void onFailed(String error) {
                        if (mViewDelegate != null) {
                            mViewDelegate.showErrorViewport(error, new ViewportClickListener() {
                                @Override
                                public void onViewportClick(View v) {
                                    // A retry moves the handler to one below the failed page,
                                    // never below 0: a failure on page 3 sets it to 2, and page 0
                                    // stays at 0.
                                    int index = currentPage - 1;
                                    if (index >= 0) {
                                        mPagingHandler.setCurrentPage(index);
                                    } else {
                                        mPagingHandler.setCurrentPage(0);
                                    }
                                    getDatas("", "");
                                }
                            });
                        }
                    }

                    @Override
                    public void onResult(DeliveryRecordPageBeans<DeliveryRecord> datas) {
                        handleResult(datas);
                    }
                });
    }

    @Override
    public void onRecyclerViewItemLongClick(DeliveryRecord deliveryRecord, int i) {
        // do nothing
    }

    @Override
    public boolean hasFinishAnimation() {
        return false;
    }

    /**
     * Maps the handler's open and close callbacks onto the base class's load-more switches, and is
     * ignored once the view delegate is gone.
     */
    public void hasMore(boolean result) {
        if (mViewDelegate != null) {
            if (result) {
                RV_OpenLoadingMoreFunction();
            } else {
                RV_CloseLoadingMoreFunction();
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (mViewDelegate != null) {
            mViewDelegate.unRegisterLoader();
        }
        super.onDestroy();
    }

    @Override
    public void onLoadMore() {
        getDatas("", "");
    }

    @Override
    public void onPagingAddMore(List datas) {
        // Pages that arrive after the view delegate is gone are dropped.
        if (mViewDelegate == null) return;

        if (isRefresh){
            RV_ClearAllDataAndAddDataList(datas);
        }else {
            RV_AddDataList(datas);
        }
        isRefresh = false;
        // The content viewport is shown first and is then replaced by the empty one if the list
        // still has no rows after this page.
        mViewDelegate.showSuccessViewport();
        //添加空提示
        if (mViewDelegate.getItemCount() == 0) {
            mViewDelegate.showEmptyViewport(new ViewportClickListener() {
                @Override
                public void onViewportClick(View v) {
                    // Tapping the empty viewport starts over from a reset handler, as a refresh
                    // would, but without marking the list for replacement.
                    mPagingHandler.reset();
                    getDatas("", "");
                }
            });
        }
    }

    @Override
    public void onPagingClose() {
        hasMore(false);
    }

    @Override
    public void onPagingOpen() {
        hasMore(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mToday = FormatUtils.formatNowDateNoHour();

        // The loader must exist before getDatas, since its callbacks show viewports through it,
        // and the handler must exist because getDatas reads its page.
        mViewDelegate.registerLoader();
        mPagingHandler = new PagingHandler();
        mPagingHandler.setOnPagingToggleListener(this);
        // Rows are separated by the custom divider drawable, with a 15 dp argument converted to
        // pixels for this screen.
        mViewDelegate.getXrecyclerview().addItemDecoration(
                new CustomDecoration(this, LinearLayoutManager.VERTICAL, R.drawable.divider_custom_decoration,
                        UnitHelper.dip2px(this,15)));
        getDatas("", "");
    }

    @Override
    public void onRecyclerViewItemClick(DeliveryRecord deliveryRecord, int i) {
    }

    @Override
    public void onRefresh() {
        mPagingHandler.reset();
        isRefresh = true;
        getDatas("", "");
    }
}
