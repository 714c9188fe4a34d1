/*
 * Lists collect records with no keyword or date filter in a list that supports pull-to-refresh and
 * load-more. Each load asks the model for a page and passes the reply to a PagingHandler. The
 * handler calls back through OnPagingToggleListener to add rows and to open or close load-more.
 * The isRefresh flag decides whether the next page replaces the rows or is appended. Loader
 * viewports show success, empty or error states, and the empty and error states offer a retry.
 * registerLoader in onCreate is paired with unRegisterLoader in onDestroy.
 */
package com.weldatra.moonlargebox.app.record.collect;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.entity.CollectRecord;
import com.weldatra.moonlargebox.entity.CollectRecordPageBeans;
import com.weldatra.moonlargebox.utils.FormatUtils;
import com.weldatra.moonlargebox.utils.OnResultListener;
import com.weldatra.moonlargebox.utils.PagingHandler;
import com.weldatra.moonlargebox.utils.UnitHelper;
import com.weldatra.moonlargebox.view.decoration.CustomDecoration;
import com.weldatra.moonlargebox.view.loader.ViewportClickListener;
import com.weldatra.mvp.route.MVPRouter;
import com.weldatra.mvp.rv.RVActivityPresenterDelegate;

import java.util.List;

@MVPRouter(modelDelegate = CollectRecordNewModel.class, viewDelegate = CollectRecordNewView.class)
public class CollectRecordActivity extends RVActivityPresenterDelegate<CollectRecordNewModel, CollectRecordNewView,
        CollectRecord> implements PagingHandler.OnPagingToggleListener {
    private PagingHandler mPagingHandler;
    private String mToday;
    /**
     * Set by onRefresh and cleared once a page arrives, so only the first page after a refresh
     * replaces the existing rows.
     */
    private boolean isRefresh;
    /**
     * Page number of the last request, kept so that a retry after a failure can step the handler
     * back to it.
     */
    private int currentPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mToday = FormatUtils.formatNowDateNoHour();
        // Adds a divider drawable between rows, with a size of 15dp converted to pixels for this
        // screen.
        mViewDelegate.getXrecyclerview().addItemDecoration(new CustomDecoration(this, LinearLayout.VERTICAL, R.drawable
                .divider_custom_decoration, UnitHelper.dip2px(this, 15.0F)));
        mViewDelegate.registerLoader();
        // The handler must exist before getDatas, which reads the page number from it.
        mPagingHandler = new PagingHandler();
        mPagingHandler.setOnPagingToggleListener(this);
        getDatas("", "");
    }

    @Override
    protected void onDestroy() {
        if (mViewDelegate != null) {
            mViewDelegate.unRegisterLoader();
        }
        super.onDestroy();
    }

    @Override
    public boolean hasFinishAnimation() {
        return false;
    }

    @Override
    public void onPagingOpen() {
        hasMore(true);
    }

    @Override
    public void onPagingClose() {
        hasMore(false);
    }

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
    public void onRefresh() {
        // Resets paging so the request starts again from the beginning, and marks the load as a
        // refresh so old rows are replaced.
        mPagingHandler.reset();
        isRefresh = true;
        getDatas("", "");
    }

    @Override
    public void onLoadMore() {
        getDatas("", "");
    }

    private void getDatas(final String keyWord, final String searchDate) {
        currentPage = mPagingHandler.getPlusCurPage();
        mModelDelegate.reqCollectRecords(this, currentPage, keyWord, searchDate, new OnResultListener<CollectRecordPageBeans<CollectRecord>>() {
            @Override
            public void onResult(CollectRecordPageBeans<CollectRecord> beans) {
                // Paging decisions are left to the handler, which reports back through
                // onPagingAddMore, onPagingOpen and onPagingClose.
                mPagingHandler.handlePaging(beans);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // Ends both the refresh and the load-more indicators, since this callback cannot
                // tell which one started the load.
                RV_PullRefreshComplete();
                RV_LoadMoreComplete();
            }

            @Override
            public void onFailed(String error) {
                if (null != mViewDelegate)
                    mViewDelegate.showErrorViewport(error, new ViewportClickListener() {
                        @Override
                        public void onViewportClick(View view) {
                            // Steps the handler back to one below the failed page, never below 0,
                            // before requesting again. For example, currentPage 3 sets 2, and
                            // currentPage 0 sets 0.
                            int page = currentPage - 1;
                            if (page >= 0) {
                                mPagingHandler.setCurrentPage(page);
                            } else {
                                mPagingHandler.setCurrentPage(0);
                            }
                            getDatas("", "");
                        }
                    });
            }

        });
    }

    @Override
    public void onPagingAddMore(List datas) {
        if (mViewDelegate == null)
            return;
        // The first page after a refresh replaces all rows. Any later page is appended.
        if (isRefresh) {
            RV_ClearAllDataAndAddDataList(datas);
        } else {
            RV_AddDataList(datas);
        }
        isRefresh = false;
        mViewDelegate.showSuccessViewport();
        // If the list is still empty after a page, the empty viewport is shown instead. Its retry
        // resets paging and loads again from the start.
        if (mViewDelegate.getItemCount() == 0) {
            mViewDelegate.showEmptyViewport(new ViewportClickListener() {
                @Override
                public void onViewportClick(View view) {
                    mPagingHandler.reset();
                    getDatas("", "");
                }
            });
        }
    }

    @Override
    public void onRecyclerViewItemClick(CollectRecord data, int position) {

    }

    @Override
    public void onRecyclerViewItemLongClick(CollectRecord data, int position) {

    }
}
