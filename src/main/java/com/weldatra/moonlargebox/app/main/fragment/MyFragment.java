/*
 * Runs the personal page of the main screen. On view creation it wires the click targets, a
 * pull-to-refresh handler and three RxBus subscriptions, then asks MyModel for account details and
 * statistics and hands the results to MyView. Account results are stored in CacheDataManager and
 * SharedPreferences, and the view is redrawn through a NeedToRefreshData event rather than
 * directly. When the account has no store, a reusable input dialog asks for a store code or phone,
 * looks the store up, shows it for confirmation and binds it. Dialing customer service goes
 * through CheckPermissionAop, with CALL_PHONE declared on dialCustomerServiceMobile.
 */
package com.weldatra.moonlargebox.app.main.fragment;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;

import com.weldatra.aspect.Toasts;
import com.weldatra.aspect.permission.CheckPermission;
import com.weldatra.aspect.permission.CheckPermissionAop;
import com.weldatra.basics.utils.Go;
import com.weldatra.basics.utils.SpUtils;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.app.address.AddressListActivity;
import com.weldatra.moonlargebox.app.coupon.CouponActivity;
import com.weldatra.moonlargebox.app.delivery.PackageOrderActivity;
import com.weldatra.moonlargebox.app.docker.DockerActivity;
import com.weldatra.moonlargebox.app.personal.PersonalInfoActivity;
import com.weldatra.moonlargebox.app.settings.SettingsActivity;
import com.weldatra.moonlargebox.app.settings.device.BindDeviceListActivity;
import com.weldatra.moonlargebox.dialog.MoonBoxAlertInputDialog;
import com.weldatra.moonlargebox.dialog.MoonBoxAlertLevelDialog;
import com.weldatra.moonlargebox.dialog.MoonBoxAlertStoreInfoShowDialog;
import com.weldatra.moonlargebox.entity.AccountInfo;
import com.weldatra.moonlargebox.entity.RxBusEntity.NeedToRefresh;
import com.weldatra.moonlargebox.entity.RxBusEntity.NeedToRefreshData;
import com.weldatra.moonlargebox.entity.RxBusEntity.NeedToRefreshStatistics;
import com.weldatra.moonlargebox.entity.StatisticsInfo;
import com.weldatra.moonlargebox.entity.StoreInfo;
import com.weldatra.moonlargebox.utils.CacheDataManager;
import com.weldatra.moonlargebox.utils.FormatUtils;
import com.weldatra.moonlargebox.utils.OnResultListener;
import com.weldatra.moonlargebox.utils.RxBus;
import com.weldatra.moonlargebox.utils.ToastUtils;
import com.weldatra.moonlargebox.view.ptr.MoonPtrHandler;
import com.weldatra.mvp.presenter.FragmentPresenterDelegate;
import com.weldatra.mvp.route.MVPRouter;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.text.SimpleDateFormat;
import java.util.Date;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

//我的
@MVPRouter(modelDelegate = MyModel.class, viewDelegate = MyView.class)
public class MyFragment extends FragmentPresenterDelegate<MyModel, MyView> implements View.OnClickListener {

    // join point description of dialCustomerServiceMobile() for the permission aspect
    private static JoinPoint.StaticPart dialStaticPart;

    static {
        // Runs once when the class loads, so dialStaticPart is set before any instance can reach
        // dialCustomerServiceMobile.
        initStaticParts();
    }

    /**
     * Mirrors onHiddenChanged. While it is true, a no-store account response neither shows the
     * input dialog nor updates the hourly marker, so the prompt can still appear on the next
     * response received while visible.
     */
    private boolean mIsHidden;
    /**
     * Built once in onViewCreated and reused for every prompt. modifyStore dismisses it after a
     * successful bind, and showInputDialog checks isShowing before showing it.
     */
    private MoonBoxAlertInputDialog mMoonBoxAlertInputDialog;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        registerRefreshRxBus();
        // The submit callback sends non-empty input to getStoreInfo. Empty input only gets a toast
        // and no request is made.
        mMoonBoxAlertInputDialog = new MoonBoxAlertInputDialog.Builder()
                .setTitle("请输入门店代码或负责人手机号")
                .setCancelable(false)
                .setCancelButton("取消", null)
                .setSubmitButton("确定", new MoonBoxAlertInputDialog.ClickListener() {
                    @Override
                    public void onClick(DialogFragment dialog, View v, String input) {
                        if (!TextUtils.isEmpty(input)) {
                            getStoreInfo(input);
                        } else {
                            Toasts.show(getActivity(), "请输入门店代码或负责人手机号");
                        }
                    }
                })
                .build();
        // Only the ids listed here reach onClick, so a new clickable entry has to be added both
        // here and to the switch.
        mViewDelegate.setOnClickListener(this, R.id.my_setting_iv, R.id.my_personal_info_ll, R.id.my_order_pay_rl
                , R.id.my_order_receiving_goods_rl, R.id.my_order_deliver_goods_rl, R.id.my_order_all_ll, R.id.my_docker_num_ll
                , R.id.my_coupon_ll, R.id.my_address_ll, R.id.my_device_ll, R.id.my_customer_service_mobile_ll);
        // When nothing is cached, the view is handed null, which MyView.refreshData ignores, and
        // no account request is made here. When an account is cached, a fresh request runs with a
        // progress dialog and its result replaces the cache.
        AccountInfo accountInfo = CacheDataManager.getInstance().getAccountInfo();
        if (accountInfo == null) {
            if (mViewDelegate != null) {
                mViewDelegate.refreshData(accountInfo);
            }
        } else {
            getAccountInfoAndShowProgress(true);
        }
        // Statistics are requested on every view creation, whichever account branch ran above.
        getDataStatistics();
        // A pull re-requests both the account and the statistics without a progress dialog. Each
        // request's onComplete calls refreshComplete, so one pull tells the container to finish
        // twice.
        mViewDelegate.setPtrHandler(new MoonPtrHandler() {
            @Override
            public void onRefresh(PtrFrameLayout frame) {
                getAccountInfoAndShowProgress(false);
                getDataStatistics();
            }
        });
    }

    @Override
    public void onDestroy() {
        unregisterRefreshRxBus();
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Recorded before the superclass call so that account responses arriving later check the
        // current visibility.
        mIsHidden = hidden;
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.my_setting_iv:
                Go.startActivity(getActivity(), SettingsActivity.class);
                break;
            case R.id.my_personal_info_ll:
                Go.startActivity(getActivity(), PersonalInfoActivity.class);
                break;
            // The four order entries open PackageOrderActivity with different order_tab_state
            // values: pay 0, deliver goods 1, receiving goods 2, all orders 3.
            case R.id.my_order_pay_rl:
                intent = new Intent(getActivity(), PackageOrderActivity.class);
                intent.putExtra("order_tab_state", 0);
                Go.startActivity(getActivity(), intent);
                break;
            case R.id.my_order_receiving_goods_rl:
                intent = new Intent(getActivity(), PackageOrderActivity.class);
                intent.putExtra("order_tab_state", 2);
                Go.startActivity(getActivity(), intent);
                break;
            case R.id.my_order_deliver_goods_rl:
                intent = new Intent(getActivity(), PackageOrderActivity.class);
                intent.putExtra("order_tab_state", 1);
                Go.startActivity(getActivity(), intent);
                break;
            case R.id.my_order_all_ll:
                intent = new Intent(getActivity(), PackageOrderActivity.class);
                intent.putExtra("order_tab_state", 3);
                Go.startActivity(getActivity(), intent);
                break;
            case R.id.my_docker_num_ll:
                Go.startActivity(getActivity(), DockerActivity.class);
                break;
            case R.id.my_coupon_ll:
                goCoupon();
                break;
            case R.id.my_address_ll:
                goAddressManage();
                break;
            case R.id.my_device_ll:
                Go.startActivity(getActivity(), BindDeviceListActivity.class);
                break;
            // The hotline is not dialed directly; a confirmation dialog comes first, and only its
            // dial button reaches the permission check.
            case R.id.my_customer_service_mobile_ll:
                showCustomerServiceMobileDialog();
                break;
        }
    }

    /**
     * Caches the account and sets two SharedPreferences flags before posting NeedToRefreshData.
     * The subscriber to that event redraws the view from the cache, so the cache must be written
     * before the post. isShowProgress selects MyModel's variant that shows a loading dialog.
     */
    private void getAccountInfoAndShowProgress(boolean isShowProgress) {
        mModelDelegate.reqAccountInfo(getActivity(), isShowProgress, new OnResultListener<AccountInfo>() {

            @Override
            public void onResult(AccountInfo data) {
                CacheDataManager.getInstance().setAccountInfo(data);
                //实名认证状态
                SpUtils.putBoolean(getActivity(), "sp_certificated", data.isCertificated());
                //是否有关联门店
                SpUtils.putBoolean(getActivity(), "sp_has_store", !TextUtils.isEmpty(data.getStoreId()) && !"0".equals(data.getStoreId()));
                RxBus.getInstance().post(new NeedToRefreshData());
                // No store means storeId is empty or the string "0", the same test used for the
                // sp_has_store flag above.
                if (TextUtils.isEmpty(data.getStoreId()) || "0".equals(data.getStoreId())) {
                    //未绑定门店
                    if (!mIsHidden) {
                        // The key holds the date and the hour, so it changes once per clock hour.
                        // Responses at 10:05 and 10:50 on the same day give the same key, and only
                        // the first shows the dialog; a response at 11:00 gives a new key and
                        // shows it again.
                        String currentHour = new SimpleDateFormat("yyyy年MM月dd日HH").format(new Date(System.currentTimeMillis()));
                        String hourFromSp = SpUtils.getString(getActivity(), "dialog_show_data");
                        if (currentHour == null || currentHour.equals(hourFromSp)) {
                            return;
                        }
                        // The key is saved before the dialog opens, so later responses in the same
                        // hour return early at the check above.
                        SpUtils.putString(getActivity(), "dialog_show_data", currentHour);
                        showInputDialog();
                    }
                } else {
                    // Clearing the marker once a store is bound means a later no-store response
                    // prompts at once instead of waiting for the hour to change.
                    SpUtils.putString(getActivity(), "dialog_show_data", "");
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                ToastUtils.showCommonToastFromBottom(getActivity(), errorMsg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (mViewDelegate != null) {
                    mViewDelegate.refreshComplete();
                }
            }
        });
    }

    /**
     * Requests the counters shown on the page. A null result is skipped, so refreshStatisticsData
     * can assume non-null data.
     */
    private void getDataStatistics() {
        mModelDelegate.reqMyDataStatistics(getActivity(), new OnResultListener<StatisticsInfo>() {

            @Override
            public void onResult(StatisticsInfo data) {
                if (data != null) {
                    if (mViewDelegate != null) {
                        mViewDelegate.refreshStatisticsData(data);
                    }
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                ToastUtils.showCommonToastFromBottom(getActivity(), errorMsg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (mViewDelegate != null) {
                    mViewDelegate.refreshComplete();
                }
            }
        });
    }

    /**
     * Looks up a store from the typed text, which MyModel sends under the mobile key whether it is
     * a store code or a phone number. On failure it only shows a toast and leaves the input dialog
     * as it is.
     */
    private void getStoreInfo(String input) {
        mModelDelegate.reqInquireAboutStores(getActivity(), input, new OnResultListener<StoreInfo>() {

            @Override
            public void onResult(final StoreInfo data) {
                // An empty name or charge person is shown as an empty string. Confirming passes
                // the looked-up store and this dialog to modifyStore.
                new MoonBoxAlertStoreInfoShowDialog.AlertStoreInfoBuilder().setTitle("确认信息")
                        .setCancelable(false)
                        .setStoreName(TextUtils.isEmpty(data.getShortName()) ? "" : data.getShortName())
                        .setChargePersonName(TextUtils.isEmpty(data.getChargePerson()) ? "" : data.getChargePerson())
                        .setCancelButton("重新输入", null)
                        .setSubmitButton("确定", new MoonBoxAlertStoreInfoShowDialog.OnButtonClickListener() {
                            @Override
                            public void onButtonClick(DialogFragment dialog, View v) {
                                modifyStore(data, dialog);
                            }
                        })
                        .build().show(getChildFragmentManager(), MoonBoxAlertStoreInfoShowDialog.class.getSimpleName());
            }

            @Override
            public void onFailed(String errorMsg) {
                Toasts.show(getActivity(), errorMsg);
            }
        });
    }

    /**
     * Binds the store by sending the charge person's phone from the lookup result, not the text
     * the user typed. On success both the confirmation dialog and the input dialog are dismissed;
     * on failure neither is.
     */
    private void modifyStore(final StoreInfo info, final DialogFragment dialog) {
        mModelDelegate.reqModifyStore(getActivity(), info.getChargePersonPhone(), new OnResultListener<String>() {

            @Override
            public void onResult(String data) {
                ToastUtils.showCommonToastFromBottom(getActivity(), "操作成功");
                dialog.dismiss();
                mMoonBoxAlertInputDialog.dismiss();
            }

            @Override
            public void onFailed(String errorMsg) {
                Toasts.show(getActivity(), errorMsg);
            }
        });
    }

    /**
     * Builds the static join point describing the execution of dialCustomerServiceMobile. That
     * method pairs it with the instance through Factory.makeJP on each call.
     */
    private static void initStaticParts() {
        Factory factory = new Factory("MyFragment.java", MyFragment.class);
        dialStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "dialCustomerServiceMobile",
                        "com.weldatra.moonlargebox.app.main.fragment.MyFragment", "", "", "", "void"), 334);
    }

    /**
     * The annotation declares CALL_PHONE, finish false and a message resource. The body does not
     * dial: it packs the fragment and a fresh join point into DialCustomerServiceClosure and
     * passes it to CheckPermissionAop.checkPermission, and the dial in
     * dialCustomerServiceMobile_aroundBody0 is reached through that closure.
     */
    @CheckPermission(finish = false, message = R.string.permission_call_phone_message, permissions = {Manifest.permission.CALL_PHONE})
    private void dialCustomerServiceMobile() {
        try {
            JoinPoint point = Factory.makeJP(dialStaticPart, this, this);
            CheckPermissionAop aop = CheckPermissionAop.aspectOf();
            // DialCustomerServiceClosure reads state[0] as the fragment and state[1] as the join point.
            Object[] state = {this, point};
            aop.checkPermission(new DialCustomerServiceClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable from the aspect or the dial, checked ones included, propagates
            // unchanged through rethrow.
            throw rethrow(throwable);
        }
    }

    /**
     * Reached only through DialCustomerServiceClosure.run.
     */
    static final void dialCustomerServiceMobile_aroundBody0(MyFragment fragment, JoinPoint point) {
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call. The
        // fragment passed in starts it because this method is static.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:4000000000"));
        fragment.startActivity(intent);
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site and the cast is erased, so the
        // original throwable is thrown as it is. The RuntimeException return type only lets
        // callers write throw rethrow(...), so the compiler sees that path end.
        throw (T) thrown;
    }

    /**
     * Unlike the coupon and device entries, this one builds an Intent so that is_to_my can be
     * passed as true.
     */
    private void goAddressManage() {
        Intent intent = new Intent(getActivity(), AddressListActivity.class);
        intent.putExtra("is_to_my", true);
        Go.startActivity(getActivity(), intent);
    }

    private void goCoupon() {
        Go.startActivity(getActivity(), CouponActivity.class);
    }

    /**
     * Shows the formatted hotline in a dialog whose dial button calls dialCustomerServiceMobile.
     * Canceling does nothing further.
     */
    private void showCustomerServiceMobileDialog() {
        String mobile = FormatUtils.formatMobileNumber("4000000000");
        new MoonBoxAlertLevelDialog.Builder().setContent("客服电话：" + mobile)
                .setCancelButton("取消", null)
                .setOkButton("拨打", new MoonBoxAlertLevelDialog.ClickListener() {
                    @Override
                    public void onClick(DialogFragment dialog, View v) {
                        dialCustomerServiceMobile();
                    }
                }).build().show(getChildFragmentManager(), MoonBoxAlertLevelDialog.class.getName());
    }

    private void showInputDialog() {
        // The same dialog instance is reused, so this check keeps it from being shown again while
        // it is already open.
        if (!mMoonBoxAlertInputDialog.isShowing()) {
            mMoonBoxAlertInputDialog.show(getChildFragmentManager(), MoonBoxAlertInputDialog.class.getSimpleName());
        }
    }

    /**
     * Registers three subscriptions under this fragment as the key, each observed on the main
     * thread. NeedToRefresh re-requests the account without a progress dialog,
     * NeedToRefreshStatistics re-requests the counters, and NeedToRefreshData redraws from the
     * cached account. Errors only produce a toast.
     */
    private void registerRefreshRxBus() {
        RxBus.getInstance().addSubscription(this, RxBus.getInstance()
                .toObservable(NeedToRefresh.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Action1<NeedToRefresh>() {
                            @Override
                            public void call(NeedToRefresh needToRefresh) {
                                getAccountInfoAndShowProgress(false);
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                if (throwable != null) {
                                    ToastUtils.showCommonToastFromBottom(getActivity(), throwable.getMessage());
                                }
                            }
                        }
                ));
        RxBus.getInstance().addSubscription(this, RxBus.getInstance()
                .toObservable(NeedToRefreshStatistics.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Action1<NeedToRefreshStatistics>() {
                            @Override
                            public void call(NeedToRefreshStatistics needToRefreshStatistics) {
                                getDataStatistics();
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                if (throwable != null) {
                                    ToastUtils.showCommonToastFromBottom(getActivity(), throwable.getMessage());
                                }
                            }
                        }
                ));
        RxBus.getInstance().addSubscription(this, RxBus.getInstance()
                .toObservable(NeedToRefreshData.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Action1<NeedToRefreshData>() {
                            @Override
                            public void call(NeedToRefreshData needToRefresh) {
                                // Reads the account from the cache rather than from the event,
                                // which carries no data.
                                if (mViewDelegate != null) {
                                    mViewDelegate.refreshData(CacheDataManager.getInstance().getAccountInfo());
                                }
                            }
                        },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                if (throwable != null) {
                                    ToastUtils.showCommonToastFromBottom(getActivity(), throwable.getMessage());
                                }
                            }
                        }
                ));
    }

    private void unregisterRefreshRxBus() {
        // Removes the subscriptions registered under this fragment key. It is called from
        // onDestroy before the superclass call.
        RxBus.getInstance().unSubscribe(this);
    }
}
