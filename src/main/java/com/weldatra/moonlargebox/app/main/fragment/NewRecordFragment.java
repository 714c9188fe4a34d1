/*
 * Shows a paged list of stock records with header totals, filtered by a record type and a date
 * that arrive as RxBus events. getDatas sends the current page, type and date to the model, and
 * each result is handed to the PagingHandler. The handler reports back through this fragment's
 * toggle callbacks, which open or close load-more and add entities to the list. isRefresh decides
 * between replacing and appending: refresh and filter changes reset the handler and set it, and
 * onPagingAddMore clears it after use. Header values are applied only from the first page's
 * response.
 */
package com.weldatra.moonlargebox.app.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.weldatra.basics.utils.Go;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.app.record.RecordDetailsActivity;
import com.weldatra.moonlargebox.entity.NewRecordItem;
import com.weldatra.moonlargebox.entity.NewRecordPagesBean;
import com.weldatra.moonlargebox.entity.RecordTypeItem;
import com.weldatra.moonlargebox.entity.RxBusEntity.ChooseRecordDate;
import com.weldatra.moonlargebox.entity.RxBusEntity.NeedRefreshOpenBoxRecord;
import com.weldatra.moonlargebox.entity.StockRecordType;
import com.weldatra.moonlargebox.utils.OnResultListener;
import com.weldatra.moonlargebox.utils.OptionsPickerManager;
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

@MVPRouter(modelDelegate = NewRecordModel.class, viewDelegate = NewRecordView.class)
public class NewRecordFragment extends RVFragmentPresenterDelegate<NewRecordModel, NewRecordView, NewRecordItem>
        implements View.OnClickListener, PagingHandler.OnPagingToggleListener {

    /**
     * Created in onViewCreated before the first getDatas, which reads it; null until then.
     */
    private PagingHandler mPagingHandler;
    private boolean isRefresh;
    /**
     * Page of the request in flight, used to decide whether header values apply and where to roll
     * back after a failure.
     */
    private int mCurrentPage;
    /**
     * Type and date filters are sent unchanged with every request and stay empty until a
     * RecordTypeItem or ChooseRecordDate event sets them.
     */
    private String mCurrentType = "";
    private String mCurrentDate = "";

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Pull-to-refresh is turned off, so within this class onRefresh is called only from the
        // NeedRefreshOpenBoxRecord subscription.
        RV_ClosePullRefreshFunction();
        registerRxBus();
        mViewDelegate.registerLoader();
        // The handler and its listener must exist before getDatas, which reads the page from the
        // handler and feeds the response back into it.
        mPagingHandler = new PagingHandler();
        mPagingHandler.setOnPagingToggleListener(this);
        getDatas();

        mViewDelegate.setOnClickListener(this, R.id.record_choose_type_root_ll, R.id.record_choose_date_root_ll);
    }

    private void getDatas() {
        mCurrentPage = mPagingHandler.getPlusCurPage();
        mModelDelegate.reqInventoryBoxRecord(getActivity(), mCurrentPage, mCurrentType, mCurrentDate, new OnResultListener<NewRecordPagesBean<NewRecordItem>>() {
            public void onPageLoaded(NewRecordPagesBean<NewRecordItem> recordListBean) {
                mPagingHandler.handlePaging(recordListBean);
                // Store type, counts and the type list come only with the first page; later pages
                // update the list alone. The view may be gone by the time the response arrives,
                // hence the null check.
                if (mCurrentPage == 1) {
                    if (mViewDelegate != null) {
                        mViewDelegate.setStoreTypeTitle(recordListBean.getStoreType());
                        mViewDelegate.setTodayOpenBoxNum(recordListBean.getTodayNum());
                        mViewDelegate.setStoreNum(recordListBean.getStoreNum());
                        mViewDelegate.setFrozenNum(recordListBean.getFrozenNum(),recordListBean.getStoreType());
                        mViewDelegate.setRightHeader(recordListBean.getRecycleNum(), recordListBean.getBookNum(), recordListBean.getDesc());
                        mViewDelegate.updateTypes(recordListBean.getTypes());
                    }
                }
            }

            @Override
            public void onComplete() {
                // Ends both the pull-refresh and the load-more indicators, because the same
                // request serves refreshes, filter changes and paging.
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
                            // Sets the handler one below the failed page before retrying. For
                            // example, a failed page 3 sets it to 2, while an mCurrentPage of 0
                            // would give -1 and is clamped to 0.
                            int prePage = mCurrentPage - 1;
                            if (prePage >= 0) {
                                mPagingHandler.setCurrentPage(prePage);
                            } else {
                                mPagingHandler.setCurrentPage(0);
                            }

                            getDatas();
                        }
                    });
                }
            }

            @Override
            public void onResult(NewRecordPagesBean<NewRecordItem> recordPagesBean) {
                // Each successful response goes through onPageLoaded.
                onPageLoaded(recordPagesBean);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The type row opens the single picker and the date row the double picker.
        switch (view.getId()) {
            case R.id.record_choose_type_root_ll:
                mViewDelegate.showSinglePicker();
                break;
            case R.id.record_choose_date_root_ll:
                mViewDelegate.showDoublePicker();
                break;
        }
    }

    /**
     * Ignored once the view is gone, so late paging callbacks touch no widgets.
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
    public void onDestroy() {
        // Subscriptions are dropped first, so no later event can start a request while teardown
        // runs; the shared picker manager is also released here.
        unRegisterRxBus();
        OptionsPickerManager.getInstance().release();
        if (mViewDelegate != null) {
            mViewDelegate.unRegisterLoader();
        }
        super.onDestroy();
    }

    @Override
    public void onRecyclerViewItemClick(NewRecordItem data, int position) {
        // BOOK records open no detail page. Any other type starts RecordDetailsActivity with its
        // type under record_type and getAccDate under record_date.
        if (StockRecordType.BOOK.name().equals(data.getType())){
            return;
        }
        Intent intent = new Intent(getActivity(), RecordDetailsActivity.class);
        intent.putExtra("record_type",data.getType());
        intent.putExtra("record_date",data.getAccDate());
        Go.startActivity(getActivity(),intent);
    }

    @Override
    public void onRecyclerViewItemLongClick(NewRecordItem data, int position) {

    }

    @Override
    public void onRefresh() {
        // Resetting the handler and setting isRefresh makes the next page replace the list instead
        // of being appended to it.
        mPagingHandler.reset();
        isRefresh = true;
        getDatas();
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
    public void onLoadMore() {
        getDatas();
    }

    @Override
    public void onPagingAddMore(List entities) {
        if (mViewDelegate == null) {
            return;
        }
        // Example: a type change sets isRefresh, so its first page clears the old rows; the
        // load-more pages that follow are appended because the flag is cleared here.
        if (isRefresh) {
            RV_ClearAllDataAndAddDataList(entities);
        } else {
            RV_AddDataList(entities);
        }
        isRefresh = false;
        mViewDelegate.showSuccessViewport();
        // The count is checked after adding, so an empty first page shows the empty viewport. Its
        // retry resets the handler without setting isRefresh, which is harmless because the list
        // is already empty.
        if (mViewDelegate.getItemCount() == 0) {
            mViewDelegate.showEmptyViewport(new ViewportClickListener() {
                @Override
                public void onViewportClick(View view) {
                    mPagingHandler.reset();
                    getDatas();
                }
            });
        }
    }

    private void registerRxBus() {
        // Each subscription is keyed on this fragment, so unRegisterRxBus drops all three at once.
        // Events are observed on the main thread because the handlers touch views; errors only
        // produce a toast.
        RxBus.getInstance().addSubscription(this, RxBus.getInstance().toObservable(NeedRefreshOpenBoxRecord.class).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<NeedRefreshOpenBoxRecord>() {
                    @Override
                    public void call(NeedRefreshOpenBoxRecord recordItem) {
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

        RxBus.getInstance().addSubscription(this, RxBus.getInstance().toObservable(RecordTypeItem.class).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<RecordTypeItem>() {
                    @Override
                    public void call(RecordTypeItem recordTypeItem) {
                        // A type choice updates the label and the filter, then reloads from the
                        // first page with the list replaced; events that arrive after the view is
                        // gone are ignored.
                        if (mViewDelegate != null) {
                            mViewDelegate.setChooseType(recordTypeItem.getTypeName());
                            mCurrentType = recordTypeItem.getType();
                            mPagingHandler.reset();
                            isRefresh = true;
                            getDatas();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (throwable != null) {
                            ToastUtils.showCommonToastFromBottom(getActivity(), throwable.getMessage());
                        }
                    }
                }));

        RxBus.getInstance().addSubscription(this, RxBus.getInstance().toObservable(ChooseRecordDate.class).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<ChooseRecordDate>() {
                    @Override
                    public void call(ChooseRecordDate date) {
                        // Same reload as a type change, but for the date: getDate is what the
                        // request sends, and getDateName only labels the view.
                        if (mViewDelegate != null) {
                            mViewDelegate.setChooseDate(date.getDateName());
                            mCurrentDate = date.getDate();

                            mPagingHandler.reset();
                            isRefresh = true;
                            getDatas();
                        }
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
        // Removes every subscription registered under this fragment in registerRxBus.
        RxBus.getInstance().unSubscribe(this);
    }
}
