/*
 * Shows a paged list of box-opening records with pull-to-refresh, load-more and empty or error
 * viewports. onViewCreated subscribes to refresh events, registers the loader, creates the
 * PagingHandler and fetches the first batch. Every fetch goes through getDatas, which asks the
 * model for a page and passes the reply to the PagingHandler. The fragment is the handler's toggle
 * listener, so it receives batches in onPagingAddMore and load-more switches in onPagingOpen and
 * onPagingClose. The isRefresh flag, set by onRefresh, decides whether the next batch replaces the
 * list or extends it.
 */
package com.weldatra.moonlargebox.app.main.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.weldatra.moonlargebox.entity.OpenBoxInfo;
import com.weldatra.moonlargebox.entity.RecordPagesBean;
import com.weldatra.moonlargebox.entity.RxBusEntity.NeedRefreshOpenBoxRecord;
import com.weldatra.moonlargebox.utils.OnResultListener;
import com.weldatra.moonlargebox.utils.PagingHandler;
import com.weldatra.moonlargebox.utils.RxBus;
import com.weldatra.moonlargebox.utils.ToastUtils;
import com.weldatra.moonlargebox.view.loader.ViewportClickListener;
import com.weldatra.mvp.route.MVPRouter;
import com.weldatra.mvp.rv.RVFragmentPresenterDelegate;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

@MVPRouter(modelDelegate = RecordModel.class, viewDelegate = RecordView.class)
public class RecordFragment extends
        RVFragmentPresenterDelegate<RecordModel, RecordView, OpenBoxInfo> implements
        PagingHandler.OnPagingToggleListener {

    private PagingHandler mPagingHandler;
    /**
     * Page number of the request in flight; the callbacks read it to spot page 1 and to rewind on
     * retry.
     */
    private int currentPage;

    /**
     * True from onRefresh until the next batch is delivered, so that batch replaces the rows
     * instead of appending.
     */
    private boolean isRefresh;

    @Override
    public void onRecyclerViewItemClick(OpenBoxInfo openBoxInfo, int position) {

    }

    @Override
    public void onRecyclerViewItemLongClick(OpenBoxInfo openBoxInfo, int position) {

    }

    private void getDatas() {
        // The page number comes from the handler; the retry path below rewinds the handler to
        // currentPage - 1 before calling again.
        currentPage = mPagingHandler.getPlusCurPage();

        mModelDelegate.reqOpenBoxRecord(getActivity(), currentPage, new OnResultListener<RecordPagesBean<OpenBoxInfo>>() {
            public void onRecordsLoaded(RecordPagesBean<OpenBoxInfo> page) {
                mPagingHandler.handlePaging(page);
                // The today count is set only from page 1, and a null count is shown as "0".
                if (currentPage == 1) {
                    if (mViewDelegate != null) {
                        mViewDelegate.setTodayOpenBoxNum(page.getTodayNum() == null ? "0" : page.getTodayNum());
                    }
                }
            }

            @Override
            public void onComplete() {
                // Ends both the pull-refresh and the load-more indicators, because the same
                // callback serves both kinds of request.
                super.onComplete();
                RV_PullRefreshComplete();
                RV_LoadMoreComplete();
            }

            @Override
            public void onFailed(String error) {
                if (mViewDelegate != null) {
                    mViewDelegate.showErrorViewport(error, new ViewportClickListener() {
                        @Override
                        public void onViewportClick(View view) {
                            // Rewinds to the page before the failed one, clamped at 0. For
                            // example, a failed page 3 sets 2 and a failed page 0 sets 0 before
                            // refetching.
                            int page = currentPage - 1;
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

            @Override
            public void onResult(RecordPagesBean<OpenBoxInfo> page) {
                onRecordsLoaded(page);
            }
        });
    }

    private void registerRxBus() {
        // Any NeedRefreshOpenBoxRecord posted on the bus triggers a full refresh on the main
        // thread, and errors show as a toast. The subscription is keyed on this fragment so
        // unRegisterRxBus can remove it.
        RxBus.getInstance().addSubscription(this, RxBus.getInstance()
                .toObservable(NeedRefreshOpenBoxRecord.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<NeedRefreshOpenBoxRecord>() {
                    @Override
                    public void call(NeedRefreshOpenBoxRecord needRefreshOpenBoxRecord) {
                        onRefresh();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (throwable != null) {
                            ToastUtils.showCommonToastFromBottom(getActivity(), throwable.getMessage());
                        }
                    }
                }));
    }

    private void unRegisterRxBus() {
        RxBus.getInstance().unSubscribe(this);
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
    public void onDestroy() {
        // Drops the bus subscription and the loader before the base teardown, so refresh events no
        // longer reach this fragment.
        unRegisterRxBus();

        if (mViewDelegate != null) {
            mViewDelegate.unRegisterLoader();
        }
        super.onDestroy();
    }

    @Override
    public void onLoadMore() {
        getDatas();
    }

    @Override
    public void onPagingAddMore(List listData) {
        // A batch that arrives after the view is gone is discarded, and isRefresh stays set.
        if (mViewDelegate == null) {
            return;
        }

        if (isRefresh) {
            RV_ClearAllDataAndAddDataList((List<OpenBoxInfo>) listData);
        } else {
            RV_AddDataList((List<OpenBoxInfo>) listData);
        }

        // Cleared so that later load-more batches append.
        isRefresh = false;

        // Success is shown first and then replaced by the empty viewport when no rows remain, for
        // example when a refresh returns zero records.
        mViewDelegate.showSuccessViewport();
        if (mViewDelegate.getItemCount() == 0) {
            mViewDelegate.showEmptyViewport(new ViewportClickListener() {
                @Override
                public void onViewportClick(View v) {
                    // Resets paging and fetches again; isRefresh is not set here, so that batch is
                    // appended to the empty list.
                    mPagingHandler.reset();
                    getDatas();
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
    public void onRefresh() {
        // Paging is reset and isRefresh raised before the fetch, so the reply clears the old rows.
        mPagingHandler.reset();
        isRefresh = true;
        getDatas();
    }

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        // rxbus
        registerRxBus();

        // loader
        mViewDelegate.registerLoader();

        // Created before getDatas, which dereferences it.
        mPagingHandler = new PagingHandler();
        mPagingHandler.setOnPagingToggleListener(this);

        getDatas();
    }
}
