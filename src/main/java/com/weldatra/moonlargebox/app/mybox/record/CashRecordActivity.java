/*
 * Shows a paged, pull-to-refresh list of cash records. onCreate adds the row divider, registers
 * the loader viewports and attaches a PagingHandler that reports back to this class, then requests
 * the first page. Each request goes through getDatas to the model, and each result is handed to
 * the PagingHandler. The handler calls onPagingAddMore with the rows and onPagingOpen or
 * onPagingClose to switch load-more on or off. isRefresh is set by onRefresh and cleared once the
 * next rows arrive; it decides whether those rows replace the list or extend it.
 */
package com.weldatra.moonlargebox.app.mybox.record;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.weldatra.http.response.PagesBean;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.entity.CashRecord;
import com.weldatra.moonlargebox.utils.OnResultListener;
import com.weldatra.moonlargebox.utils.PagingHandler;
import com.weldatra.moonlargebox.utils.UnitHelper;
import com.weldatra.moonlargebox.view.decoration.CustomDecoration;
import com.weldatra.moonlargebox.view.loader.ViewportClickListener;
import com.weldatra.mvp.route.MVPRouter;
import com.weldatra.mvp.rv.RVActivityPresenterDelegate;

import java.util.List;

@MVPRouter(modelDelegate = CashRecordModel.class, viewDelegate = CashRecordView.class)
public class CashRecordActivity extends RVActivityPresenterDelegate<CashRecordModel, CashRecordView, CashRecord> implements PagingHandler.OnPagingToggleListener {

    private PagingHandler mPagingHandler;
    /**
     * Page most recently requested by getDatas; the error-retry click rewinds the handler relative
     * to this value.
     */
    private int currentPage;
    /**
     * True from a pull-to-refresh until the next batch arrives, so that batch replaces the list
     * instead of being appended to it.
     */
    private boolean isRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The divider inset is given in dp and converted to pixels for the current screen density.
        mViewDelegate.getXrecyclerview().addItemDecoration(new CustomDecoration(this, LinearLayoutManager.VERTICAL, R.drawable.divider_custom_decoration, UnitHelper.dip2px(this, 15)));
        // Must run before any show*Viewport call, because it creates the error and empty viewport
        // objects those calls use.
        mViewDelegate.registerLoader();
        mPagingHandler = new PagingHandler();
        mPagingHandler.setOnPagingToggleListener(this);
        // The first page is requested at once; until it answers, the loader's default loading
        // viewport covers the list.
        getDatas();
    }

    @Override
    protected void onDestroy() {
        // The view delegate is checked because teardown may already have cleared it.
        if (mViewDelegate != null) {
            mViewDelegate.unRegisterLoader();
        }
        super.onDestroy();
    }

    @Override
    public void onRecyclerViewItemLongClick(CashRecord bean, int position) {

    }

    @Override
    public void onRecyclerViewItemClick(CashRecord bean, int position) {

    }

    private void getDatas() {
        // Stored so the failure handler can rewind to this page if the request fails.
        currentPage = mPagingHandler.getPlusCurPage();
        mModelDelegate.reqCashRecord(CashRecordActivity.this, currentPage, new OnResultListener<PagesBean<CashRecord>>() {

            @Override
            public void onResult(PagesBean<CashRecord> data) {
                onPagesLoaded(data);
            }

            public void onPagesLoaded(PagesBean<CashRecord> data) {
                mPagingHandler.handlePaging(data);
            }

            // Ends both the pull-to-refresh and the load-more indicators, since either gesture may
            // have started this request.
            @Override
            public void onComplete() {
                super.onComplete();
                RV_PullRefreshComplete();
                RV_LoadMoreComplete();
            }

            @Override
            public void onFailed(String message) {
                if (mViewDelegate != null) {
                    mViewDelegate.showErrorViewport(message, new ViewportClickListener() {
                        @Override
                        public void onViewportClick(View v) {
                            // step back to the page that failed so the retry loads it again
                            int page = currentPage - 1;
                            // The rewound page is clamped at 0: currentPage 3 sets 2, while
                            // currentPage 0 would give -1 and sets 0 instead.
                            if (page >= 0) {
                                mPagingHandler.setCurrentPage(page);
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

    @Override
    public void onPagingOpen() {
        hasMore(true);
    }

    @Override
    public void onPagingClose() {
        hasMore(false);
    }

    @Override
    public void onPagingAddMore(List data) {
        if (mViewDelegate == null) return;
        // After onRefresh the old rows are dropped and the new batch replaces them; otherwise the
        // batch is appended to what is already shown.
        if (isRefresh) {
            RV_ClearAllDataAndAddDataList(data);
        } else {
            RV_AddDataList(data);
        }
        isRefresh = false;
        mViewDelegate.showSuccessViewport();
        // The success viewport is shown first, then replaced by the empty one if the adapter still
        // holds no rows; for example, a refresh that returns zero rows clears the list and shows
        // the empty viewport.
        if (mViewDelegate.getItemCount() == 0) {
            mViewDelegate.showEmptyViewport(new ViewportClickListener() {
                @Override
                public void onViewportClick(View v) {
                    // Resetting before getDatas makes this retry start from the first page again.
                    mPagingHandler.reset();
                    getDatas();
                }
            });
        }
    }

    @Override
    public void onLoadMore() {
        getDatas();
    }

    @Override
    public void onRefresh() {
        // The reset and the flag are set before the request, so the first page that comes back
        // replaces the current rows.
        mPagingHandler.reset();
        isRefresh = true;
        getDatas();
    }

    /**
     * Switches the list's load-more gesture on or off; nothing happens once the view delegate is
     * gone.
     */
    public void hasMore(boolean has) {
        if (mViewDelegate != null) {
            if (has) {
                RV_OpenLoadingMoreFunction();
            } else {
                RV_CloseLoadingMoreFunction();
            }
        }
    }
}
