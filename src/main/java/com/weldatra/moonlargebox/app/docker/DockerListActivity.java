/*
 * Pages through a list of DockerInfo items ten at a time, with pull-to-refresh, load-more, and
 * loading, empty and error viewports. A PagingHandler holds the page number, and getDockerList
 * takes the page to request from it. The handler is given this activity as its
 * OnPagingToggleListener, whose callbacks switch load-more on or off and add each page to the
 * list. isRefresh marks that the next page added should replace the list instead of extending it.
 */
package com.weldatra.moonlargebox.app.docker;

import android.os.Bundle;
import android.view.View;

import com.weldatra.http.response.PagesBean;
import com.weldatra.moonlargebox.entity.DockerInfo;
import com.weldatra.moonlargebox.utils.OnResultListener;
import com.weldatra.moonlargebox.utils.PagingHandler;
import com.weldatra.moonlargebox.view.loader.ViewportClickListener;
import com.weldatra.mvp.route.MVPRouter;
import com.weldatra.mvp.rv.RVActivityPresenterDelegate;

import java.util.List;

@MVPRouter(modelDelegate = DockerListModel.class, viewDelegate = DockerListView.class)
public class DockerListActivity extends RVActivityPresenterDelegate<DockerListModel, DockerListView, DockerInfo>
        implements PagingHandler.OnPagingToggleListener {

    /**
     * Set by onRefresh and cleared after the next page is added.
     */
    private boolean isRefresh;
    /**
     * Page of the request in flight, kept so the error retry can step back from it.
     */
    private int currentPage;
    private PagingHandler mPagingHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewDelegate.registerLoader();
        mPagingHandler = new PagingHandler();
        mPagingHandler.setOnPagingToggleListener(this);
        getDockerList();
    }

    @Override
    protected void onDestroy() {
        if (mViewDelegate != null) {
            mViewDelegate.unRegisterLoader();
        }
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // Resets paging, then flags the result so it replaces the current list.
        mPagingHandler.reset();
        isRefresh = true;
        getDockerList();
    }

    @Override
    public void onLoadMore() {
        getDockerList();
    }

    @Override
    public void onRecyclerViewItemClick(DockerInfo item, int position) {

    }

    @Override
    public void onRecyclerViewItemLongClick(DockerInfo item, int position) {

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
        if (mViewDelegate == null) {
            return;
        }
        if (isRefresh) {
            // A refresh replaces every item; a load-more appends.
            RV_ClearAllDataAndAddDataList(data);
        } else {
            RV_AddDataList(data);
        }
        isRefresh = false;
        mViewDelegate.showSuccessViewport();
        // Checked after the data is applied, so an empty result shows the empty viewport, and a
        // tap on it resets paging and loads again.
        if (mViewDelegate.getItemCount() == 0) {
            mViewDelegate.showEmptyViewport(new ViewportClickListener() {
                @Override
                public void onViewportClick(View v) {
                    mPagingHandler.reset();
                    getDockerList();
                }
            });
        }
    }

    public void hasMore(boolean has) {
        if (mViewDelegate == null) {
            return;
        }
        if (has) {
            RV_OpenLoadingMoreFunction();
        } else {
            RV_CloseLoadingMoreFunction();
        }
    }

    private void getDockerList() {
        currentPage = mPagingHandler.getPlusCurPage();
        mModelDelegate.reqDockerList(this, currentPage , new OnResultListener<PagesBean<DockerInfo>>() {
            @Override
            public void onResult(PagesBean<DockerInfo> dockerInfoPagesBean) {
                handleResult(dockerInfoPagesBean);
            }

            void handleResult(PagesBean<DockerInfo> dockerInfoPagesBean) {
                // Hands the whole page to the paging handler and shows its total count in the
                // header.
                mPagingHandler.handlePaging(dockerInfoPagesBean);
                if (mViewDelegate != null) {
                    mViewDelegate.setTotalNum(String.valueOf(dockerInfoPagesBean.getTotal()));
                }
            }

            @Override
            public void onFailed(String error) {
                if (mViewDelegate != null) {
                    mViewDelegate.showErrorViewport(error, new ViewportClickListener() {
                        @Override
                        public void onViewportClick(View v) {
                            // Sets the handler one below the failed page, never below 0, before
                            // retrying; for example, a failure on page 3 sets page 2, and a
                            // failure on page 0 sets 0.
                            int prePage = currentPage - 1;
                            if (prePage >= 0) {
                                mPagingHandler.setCurrentPage(prePage);
                            } else {
                                mPagingHandler.setCurrentPage(0);
                            }
                            getDockerList();
                        }
                    });
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // Ends both the pull-refresh and the load-more indicators, since either gesture
                // may have started this request.
                RV_PullRefreshComplete();
                RV_LoadMoreComplete();
            }
        });
    }
}
