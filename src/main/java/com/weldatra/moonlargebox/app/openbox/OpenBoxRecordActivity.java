/*
 * Shows the open-box history one page at a time. getDatas takes the next page number from
 * PagingHandler, requests that page and passes the result back to the handler. The handler then
 * calls onPagingAddMore with the rows, and onPagingOpen or onPagingClose to switch load-more on or
 * off. isRefresh decides whether the arriving batch replaces the list or is appended to it.
 * Failures and empty results show viewports whose tap requests the page again.
 */
package com.weldatra.moonlargebox.app.openbox;

import android.os.Bundle;
import android.view.View;

import com.weldatra.http.response.PagesBean;
import com.weldatra.moonlargebox.entity.OpenBoxInfo;
import com.weldatra.moonlargebox.utils.OnResultListener;
import com.weldatra.moonlargebox.utils.PagingHandler;
import com.weldatra.moonlargebox.view.loader.ViewportClickListener;
import com.weldatra.mvp.route.MVPRouter;
import com.weldatra.mvp.rv.RVActivityPresenterDelegate;

import java.util.List;

/**
 * 开箱记录
 *
 */

@MVPRouter(modelDelegate = OpenBoxRecordModel.class, viewDelegate = OpenBoxRecordView.class)
public class OpenBoxRecordActivity extends RVActivityPresenterDelegate<OpenBoxRecordModel, OpenBoxRecordView, OpenBoxInfo> implements PagingHandler.OnPagingToggleListener {

    private PagingHandler mPagingHandler;
    /**
     * Set by onRefresh and cleared when the next batch arrives, so that batch replaces the old
     * rows instead of appending.
     */
    private boolean isRefresh;
    /**
     * Page of the request in flight, kept so the error retry can step back from it.
     */
    private int currentPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paired with unRegisterLoader in onDestroy.
        mViewDelegate.registerLoader();

        mPagingHandler = new PagingHandler();
        mPagingHandler.setOnPagingToggleListener(this);

        getDatas();
    }

    @Override
    protected void onDestroy() {
        if (mViewDelegate != null) {
            mViewDelegate.unRegisterLoader();
        }
        super.onDestroy();
    }

    private void getDatas() {
        currentPage = mPagingHandler.getPlusCurPage();
        mModelDelegate.reqOpenBoxRecord(this, currentPage, new OnResultListener<PagesBean<OpenBoxInfo>>() {
            @Override
            public void onResult(PagesBean<OpenBoxInfo> result) {
                mPagingHandler.handlePaging(result);
            }

            @Override
            public void onFailed(String msg) {
                if (null != mViewDelegate) {
                    mViewDelegate.showErrorViewport(msg, new ViewportClickListener() {
                        @Override
                        public void onViewportClick(View v) {
                            // Steps the handler back one page, clamped at 0, before retrying; a
                            // failed page 3 sets it to 2, and a failure at page 0 leaves it at 0.
                            int previousPage = currentPage - 1;
                            if (previousPage >= 0) {
                                mPagingHandler.setCurrentPage(previousPage);
                            } else {
                                mPagingHandler.setCurrentPage(0);
                            }
                            getDatas();
                        }
                    });
                }

            }

            @Override
            public void onComplete() {
                // Stops both the refresh and the load-more indicators, since the same request path
                // serves both gestures.
                super.onComplete();
                RV_PullRefreshComplete();
                RV_LoadMoreComplete();
            }
        });
    }

    @Override
    public boolean hasFinishAnimation() {
        return false;
    }

    public void hasMore(boolean more) {
        if (mViewDelegate != null) {
            if (more) {
                RV_OpenLoadingMoreFunction();
            } else {
                RV_CloseLoadingMoreFunction();
            }
        }
    }

    @Override
    public void onLoadMore() {
        getDatas();
    }

    @Override
    public void onRefresh() {
        // The handler is reset before getDatas so the page counter starts over rather than
        // continuing from the last page.
        mPagingHandler.reset();
        isRefresh = true;
        getDatas();
    }

    @Override
    public void onRecyclerViewItemClick(OpenBoxInfo openBoxInfo, int position) {

    }

    @Override
    public void onRecyclerViewItemLongClick(OpenBoxInfo openBoxInfo, int position) {

    }

    @Override
    public void onPagingAddMore(List list) {
        if (null == mViewDelegate) {
            return;
        }
        if (isRefresh) {
            RV_ClearAllDataAndAddDataList(list);
        } else {
            RV_AddDataList(list);
        }
        // Cleared after each batch so that later load-more pages are appended.
        isRefresh = false;
        mViewDelegate.showSuccessViewport();
        // The success viewport is shown first and then replaced by the empty viewport when the
        // list has no rows; tapping it resets paging and loads again.
        if (mViewDelegate.getItemCount() == 0) {
            mViewDelegate.showEmptyViewport(new ViewportClickListener() {
                @Override
                public void onViewportClick(View v) {
                    mPagingHandler.reset();
                    getDatas();
                }
            });
        }
    }

    @Override
    public void onPagingClose() {
        // Switches load-more off when the handler reports no further pages.
        hasMore(false);
    }

    @Override
    public void onPagingOpen() {
        hasMore(true);
    }

}
