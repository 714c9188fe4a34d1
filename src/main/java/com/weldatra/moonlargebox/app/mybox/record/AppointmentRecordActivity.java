/*
 * Shows the user's appointment records as a paged list and lets them cancel an appointment with a
 * chosen reason or confirm receipt. Page requests go from getDatas through AppointmentRecordModel,
 * and each response is handed to PagingHandler. This activity, registered as the handler's toggle
 * listener, appends or replaces rows and opens or closes load-more. The isRefresh flag and
 * currentPage are shared between the request and the paging callbacks. A successful cancel or
 * confirm, and any NeedRefreshARecord bus event, reload the list through onRefresh.
 */
package com.weldatra.moonlargebox.app.mybox.record;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.weldatra.basics.utils.Go;
import com.weldatra.http.none.SuccessNoneBean;
import com.weldatra.http.response.PagesBean;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.app.collect.adapter.CancelCollectAdapter;
import com.weldatra.moonlargebox.app.mybox.appointment.MakeBoxAppointmentSuccessActivity;
import com.weldatra.moonlargebox.dialog.ListChoseDialog;
import com.weldatra.moonlargebox.dialog.MoonBoxAlertDialog;
import com.weldatra.moonlargebox.entity.AppointmentRecord;
import com.weldatra.moonlargebox.entity.CancelCollect;
import com.weldatra.moonlargebox.entity.CancelReason;
import com.weldatra.moonlargebox.entity.RxBusEntity.NeedRefreshARecord;
import com.weldatra.moonlargebox.utils.OnResultListener;
import com.weldatra.moonlargebox.utils.PagingHandler;
import com.weldatra.moonlargebox.utils.RxBus;
import com.weldatra.moonlargebox.utils.ToastUtils;
import com.weldatra.moonlargebox.utils.UnitHelper;
import com.weldatra.moonlargebox.view.decoration.CustomDecoration;
import com.weldatra.moonlargebox.view.loader.ViewportClickListener;
import com.weldatra.mvp.route.MVPRouter;
import com.weldatra.mvp.rv.RVActivityPresenterDelegate;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

@MVPRouter(modelDelegate = AppointmentRecordModel.class, viewDelegate = AppointmentRecordView.class)
public class AppointmentRecordActivity extends RVActivityPresenterDelegate<AppointmentRecordModel, AppointmentRecordView, AppointmentRecord>
        implements PagingHandler.OnPagingToggleListener {
    /**
     * Decides which page to request and receives every page response from getDatas; it reports
     * back through this activity's OnPagingToggleListener methods.
     */
    private PagingHandler mPagingHandler;

    /**
     * Page number of the latest request, kept so the error retry can rewind the pager relative to
     * it.
     */
    private int currentPage;
    /**
     * Set by onRefresh so the next delivered page replaces the list instead of being appended;
     * cleared once that page is shown.
     */
    private boolean isRefresh;

    private ListChoseDialog mAlertDialog;
    private List<CancelCollect> mCancelCollects;
    private CancelCollectAdapter mCancelCollectAdapter;
    /**
     * Reason sent with a cancel request: seeded with the first reason when the dialog is built and
     * overwritten by each tapped item.
     */
    private String mReasonStr;

    @Override
    public void onPagingOpen() {
        hasMore(true);
    }

    @Override
    public void onPagingClose() {
        hasMore(false);
    }

    @Override
    public void onPagingAddMore(List tEntities) {
        // Skips all list and viewport work when no view delegate is present.
        if (mViewDelegate == null) {
            return;
        }
        if (isRefresh) {
            // A refresh discards the old rows so the first page is not appended to stale data.
            RV_ClearAllDataAndAddDataList(tEntities);
        } else {
            RV_AddDataList(tEntities);
        }
        // Cleared here so later load-more pages append rather than replace.
        isRefresh = false;
        mViewDelegate.showSuccessViewport();

        // Checked after the rows are added, so the empty viewport appears only when the page left
        // the list with no rows. Tapping it resets the pager and requests again.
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds a vertical-list divider drawable, passing 15 dp converted to pixels for the current
        // screen density.
        mViewDelegate.getXrecyclerview().addItemDecoration(new CustomDecoration(this, LinearLayoutManager.VERTICAL, R.drawable.divider_custom_decoration, UnitHelper.dip2px(this, 15)));
        // Must run before any request, because showErrorViewport and showEmptyViewport use the
        // viewport objects created here.
        mViewDelegate.registerLoader();
        // The pager must exist before getDatas, which reads the page from it.
        mPagingHandler = new PagingHandler();
        mPagingHandler.setOnPagingToggleListener(this);
        // Subscribes to refresh events; onDestroy removes the subscription.
        registerRxBus();
        // Cancelling first fetches the reason list, then builds the reason dialog from it.
        mViewDelegate.setOnCancelClickListener(new AppointmentRecordView.CancelClickListener() {
            @Override
            public void onCancelClick(AppointmentRecord appointmentRecord) {
                getCancelReason(appointmentRecord);
            }
        });

        mViewDelegate.setOnConfirmReceiptClickListener(new AppointmentRecordView.ConfirmReceiptClickListener() {
            @Override
            public void onConfirmReceiptClick(final AppointmentRecord appointmentRecord) {
                // Asks for confirmation first; only the positive button sends the confirm-receipt
                // request, and the negative button has no listener.
                MoonBoxAlertDialog.MoonBoxAlertDialogBuilder builder = new MoonBoxAlertDialog.MoonBoxAlertDialogBuilder();
                MoonBoxAlertDialog dialog = builder.setTitle("提示")
                        .setMessage("是否确认收货?")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确认", new MoonBoxAlertDialog.ButtonClickListener() {
                            @Override
                            public void onClick(DialogFragment fragment, View view) {
                                toConfirmReceipt(appointmentRecord);
                            }
                        })
                        .build();
                dialog.show(getSupportFragmentManager(), "MoonBoxAlertDialog");
            }
        });

        // The first load happens only after the pager, loader and listeners are in place.
        getDatas();
    }

    /**
     * Asks the pager for the page to load and records it in currentPage before the request.
     * Success hands the response to the pager, failure shows the error viewport with a retry, and
     * completion ends both indicators.
     */
    private void getDatas() {
        currentPage = mPagingHandler.getPlusCurPage();
        mModelDelegate.reqAppointmentRecord(this, currentPage, new OnResultListener<PagesBean<AppointmentRecord>>() {
            @Override
            public void onResult(PagesBean<AppointmentRecord> objectPagesBean) {
                mPagingHandler.handlePaging(objectPagesBean);
            }

            @Override
            public void onFailed(String msg) {
                if (mViewDelegate != null) {
                    mViewDelegate.showErrorViewport(msg, new ViewportClickListener() {
                        @Override
                        public void onViewportClick(View view) {
                            // step back one page so the retry requests the failed page again
                            int newPage = currentPage - 1;
                            // For example, currentPage 3 sets the pager to 2, while currentPage 0
                            // would give -1 and is clamped to 0.
                            if (newPage >= 0) {
                                mPagingHandler.setCurrentPage(newPage);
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
                super.onComplete();
                // Both indicators are stopped, because this request may have been started by
                // either a pull-to-refresh or a load-more.
                RV_PullRefreshComplete();//刷新完成
                RV_LoadMoreComplete();//加载完成
            }
        });
    }

    /**
     * Fetches the cancel reasons with a progress dialog; the dialog opens only on success, and a
     * failure just shows the message as a toast.
     */
    private void getCancelReason(final AppointmentRecord appointmentRecord) {
        mModelDelegate.getCancelReason(this, new OnResultListener<CancelReason>() {
            @Override
            public void onResult(CancelReason cancelReason) {
                initDialog(cancelReason.contents, appointmentRecord);
            }

            @Override
            public void onFailed(String s) {
                ToastUtils.showCommonToastFromBottom(AppointmentRecordActivity.this, s);
            }
        });
    }

    /**
     * Rebuilds the reason list on every call, with the first reason preselected. For example,
     * reasons A, B, C give A selected and mReasonStr "A"; tapping position 2 selects C and sets
     * mReasonStr to "C".
     */
    private void initDialog(List<CancelReason.Item> contents, final AppointmentRecord appointmentRecord) {
        mCancelCollects = new ArrayList<>();
        for (int i = 0; i < contents.size(); i++) {
            if (i == 0) {
                mCancelCollects.add(new CancelCollect(contents.get(i).content, true));
                mReasonStr = contents.get(i).content;
            } else {
                mCancelCollects.add(new CancelCollect(contents.get(i).content, false));
            }
        }

        mCancelCollectAdapter = new CancelCollectAdapter();
        mCancelCollectAdapter.setCollects(mCancelCollects);

        mCancelCollectAdapter.setOnItemClickListener(new CancelCollectAdapter.CancelCollectClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                mCancelCollectAdapter.selectItem(position);
                // Stores the tapped reason so the confirm button sends whatever is selected when
                // it is pressed.
                mReasonStr = mCancelCollects.get(position).getContent();
            }
        });

        mAlertDialog = new ListChoseDialog.ListChoseDialogBuilder<>()
                .setTitle("取消预约")
                .setAdapter(mCancelCollectAdapter)
                .setPositiveButton("确认取消", new ListChoseDialog.ListChoseDialogButtonListener() {
                    @Override
                    public void onClick(DialogFragment fragment, View dialogView) {

                        // Sends the cancel for the record captured when the dialog was built,
                        // using the reason selected at the moment of confirming.
                        cancelCollect(appointmentRecord);
                    }
                })
                .build();
        mAlertDialog.show(getSupportFragmentManager(), ListChoseDialog.class.getName());
    }


    /**
     * Refuses to send an empty or null reason. On success it shows a toast and reloads the list
     * from the first page so the record's new state appears.
     */
    private void cancelCollect(AppointmentRecord appointmentRecord) {
        if (TextUtils.isEmpty(mReasonStr)) {
            ToastUtils.showCommonToastFromBottom(this, "请选择取消预约原因");
            return;
        }
        mModelDelegate.cancel(this, mReasonStr, appointmentRecord.getId(), new OnResultListener<SuccessNoneBean>() {
            @Override
            public void onResult(SuccessNoneBean successNoneBean) {
                ToastUtils.showCommonToastFromBottom(AppointmentRecordActivity.this, "取消预约成功");
                onRefresh();
            }

            @Override
            public void onFailed(String msg) {
                ToastUtils.showCommonToastFromBottom(AppointmentRecordActivity.this, msg);
            }
        });
    }


    /**
     * Sends the receipt confirmation for the record's id; on success it toasts and reloads the
     * list, on failure it shows the message.
     */
    private void toConfirmReceipt(AppointmentRecord appointmentRecord) {
        mModelDelegate.reqConfirmReceipt(this, appointmentRecord.getId(), new OnResultListener<String>() {
            @Override
            public void onResult(String s) {
                ToastUtils.showCommonToastFromBottom(AppointmentRecordActivity.this, "确认收货成功");
                onRefresh();
            }

            @Override
            public void onFailed(String msg) {
                ToastUtils.showCommonToastFromBottom(AppointmentRecordActivity.this, msg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Releases the loader registration and the bus subscription before the activity is torn
        // down.
        if (mViewDelegate != null) {
            mViewDelegate.unRegisterLoader();
        }
        unRegisterRxBus();
        super.onDestroy();
    }

    @Override
    public void onRecyclerViewItemClick(AppointmentRecord result, int item) {
        // Opens the detail screen, passing the record's id under the extra key "order_id".
        Intent intent = new Intent(this, MakeBoxAppointmentSuccessActivity.class);
        intent.putExtra("order_id", result.getId());
        Go.startActivity(this, intent);
    }

    @Override
    public void onRecyclerViewItemLongClick(AppointmentRecord result, int item) {
    }

    /**
     * Requests the next page without resetting the pager; isRefresh stays false, so the rows are
     * appended.
     */
    @Override
    public void onLoadMore() {
        getDatas();
    }

    @Override
    public void onRefresh() {
        // Order matters: the pager is reset and isRefresh set before the request, so the returned
        // page replaces the existing rows.
        mPagingHandler.reset();
        isRefresh = true;
        getDatas();
    }

    /**
     * Opens or closes the list's load-more function; does nothing when no view delegate is
     * present.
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


    /**
     * Events are received on the main thread because onRefresh updates the list. Errors are shown
     * as a toast. The subscription is keyed by this activity so unRegisterRxBus can remove it.
     */
    private void registerRxBus() {
        RxBus.getInstance().addSubscription(this, RxBus.getInstance()
                .toObservable(NeedRefreshARecord.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<NeedRefreshARecord>() {
                    @Override
                    public void call(NeedRefreshARecord needRefreshARecord) {
                        onRefresh();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (throwable != null) {
                            ToastUtils.showCommonToastFromBottom(AppointmentRecordActivity.this, throwable.getMessage());
                        }
                    }
                }));
    }

    private void unRegisterRxBus() {
        RxBus.getInstance().unSubscribe(this);
    }

}
