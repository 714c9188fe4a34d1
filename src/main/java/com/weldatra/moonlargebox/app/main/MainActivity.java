/*
 * Hosts the four-tab main screen: clicks on views whose tag holds an index make MainView select
 * that tab's indicator and fragment, and RxBus events can also switch to the mall tab or show
 * toasts. On creation it requests account info without a progress dialog and starts location
 * through the permission aspect; each fix is saved with SpUtils, where MainModel reads it for
 * later account requests. If the account has no store, an input dialog looks up a store by code or
 * manager phone, shows it for confirmation and binds it. When the account request completes, a
 * pending update may be offered.
 */
package com.weldatra.moonlargebox.app.main;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.weldatra.aspect.Toasts;
import com.weldatra.aspect.permission.CheckPermission;
import com.weldatra.aspect.permission.CheckPermissionAop;
import com.weldatra.basics.utils.ActivityStackManager;
import com.weldatra.basics.utils.SpUtils;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.dialog.MoonBoxAlertInputDialog;
import com.weldatra.moonlargebox.dialog.MoonBoxAlertStoreInfoShowDialog;
import com.weldatra.moonlargebox.dialog.PlainTextDialog;
import com.weldatra.moonlargebox.entity.AccountInfo;
import com.weldatra.moonlargebox.entity.RxBusEntity.MainToast;
import com.weldatra.moonlargebox.entity.RxBusEntity.NeedToRefreshData;
import com.weldatra.moonlargebox.entity.RxBusEntity.SwitchToMall;
import com.weldatra.moonlargebox.entity.StoreInfo;
import com.weldatra.moonlargebox.entity.Update;
import com.weldatra.moonlargebox.utils.AppBizUtils;
import com.weldatra.moonlargebox.utils.CacheDataManager;
import com.weldatra.moonlargebox.utils.LocationHelper;
import com.weldatra.moonlargebox.utils.OnResultListener;
import com.weldatra.moonlargebox.utils.RxBus;
import com.weldatra.moonlargebox.utils.ToastUtils;
import com.weldatra.moonlargebox.utils.UpdateManager;
import com.weldatra.mvp.presenter.ActivityPresenterDelegate;
import com.weldatra.mvp.route.MVPRouter;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

@MVPRouter(modelDelegate = MainModel.class, viewDelegate = MainView.class)
public class MainActivity extends ActivityPresenterDelegate<MainModel, MainView> implements View.OnClickListener, AMapLocationListener {

    // join point description of getLocation() for the permission aspect
    private static JoinPoint.StaticPart locationStaticPart;

    static {
        // Builds the join point description once, before any instance exists, so getLocation
        // always has it ready to pass to Factory.makeJP.
        initStaticParts();
    }

    /**
     * Set by the first back press and cleared 1.5 seconds later; a second press while it is true
     * exits the app.
     */
    private boolean mExit = false;
    /* 定位 */
    private double mLatitude, mLongitude;
    private String mAddress;
    /**
     * Created only after the permission aspect lets getLocation proceed, so it can still be null
     * in onDestroy, which checks for that.
     */
    private LocationHelper mLocationHelper;
    /* 下载安装包的后台service */
    private Intent mService;
    /**
     * Built once in onCreate and reused for every prompt; showInputDialog checks isShowing before
     * adding it, and modifyStore dismisses it after a successful bind.
     */
    private MoonBoxAlertInputDialog mMoonBoxAlertInputDialog;
    /**
     * Runs delayed MainToast messages; onDestroy removes all of its callbacks so none of them fire
     * after the activity is gone.
     */
    private Handler mHandler = new Handler();
    /**
     * Guards handleUpdate so the update dialog is considered at most once per activity instance,
     * no matter how often onComplete calls it.
     */
    private boolean handleUpdate = false;

    @Override
    public boolean hasFinishAnimation() {
        return false;
    }

    /**
     * Double press to exit: the first press only shows a hint and arms mExit for 1500 ms; a press
     * inside that window runs the normal back handling and then AppBizUtils.exitApp.
     */
    @Override
    public void onBackPressed() {
        if (!mExit) {
            Toast.makeText(this, "再次点击退出", Toast.LENGTH_SHORT).show();
            mExit = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mExit = false;
                }
            }, 1500);
            //延时器，1.5秒后，mExit 为false
        } else {
            super.onBackPressed();
            AppBizUtils.exitApp(MainActivity.this);
        }
    }

    /**
     * The view tag is parsed as the tab index, e.g. tag "2" selects the record indicator and shows
     * the third fragment; views without a tag are ignored, and a tag must be numeric because
     * Integer.valueOf throws otherwise.
     */
    @Override
    public void onClick(View v) {
        if (v.getTag() != null) {
            mViewDelegate.updateTabIndicator(Integer.valueOf(v.getTag().toString()));
            mViewDelegate.switchFragment(Integer.valueOf(v.getTag().toString()));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both subscriptions are keyed by this activity, so unRegisterRxBus can remove them in one
        // call from onDestroy.
        registerRxBus();
        // All four tab containers share this activity as listener; onClick tells them apart only
        // by their tags.
        mViewDelegate.setOnClickListener(this, R.id.main_open_box_ll, R.id.main_open_box_record_ll, R.id.main_mall_ll, R.id.main_my_ll);
        // An empty entry only shows a hint; any other entry is passed to getStoreInfo, which
        // matches it either as a store code or as a manager phone number.
        mMoonBoxAlertInputDialog = new MoonBoxAlertInputDialog.Builder().setTitle("请输入门店代码或负责人手机号")
                .setCancelable(false)
                .setCancelButton("取消", null)
                .setSubmitButton("确定", new MoonBoxAlertInputDialog.ClickListener() {
                    @Override
                    public void onClick(DialogFragment dialogFragment, View view, String data) {
                        if (!TextUtils.isEmpty(data))
                            getStoreInfo(data);
                        else
                            Toasts.show(MainActivity.this, "请输入门店代码或负责人手机号");
                    }
                })
                .build();

        //请求网络
        getAccountInfoAndShowProgress(false);
        // Location starts after the account request is sent, so that request carries the
        // coordinates saved by an earlier fix, if any, not the new one.
        getLocation();
    }

    /**
     * isShow picks between MainModel's progress-dialog request and its silent one. On success the
     * account is cached, the certification and has-store flags are saved, and NeedToRefreshData is
     * posted so other screens reload.
     */
    private void getAccountInfoAndShowProgress(boolean isShow) {
        mModelDelegate.reqAccountInfo(MainActivity.this, isShow, new OnResultListener<AccountInfo>() {
            @Override
            public void onResult(AccountInfo data) {
                CacheDataManager.getInstance().setAccountInfo(data);
                SpUtils.putBoolean(MainActivity.this, "sp_certificated", data.isCertificated());
                // A store id that is empty or "0" counts as no store; the branch below repeats the
                // same test.
                SpUtils.putBoolean(MainActivity.this, "sp_has_store", !(TextUtils.isEmpty(data.getStoreId()) || "0".equals(data.getStoreId())));
                RxBus.getInstance().post(new NeedToRefreshData());
                if (TextUtils.isEmpty(data.getStoreId()) || "0".equals(data.getStoreId())) {
                    // The store prompt appears only while this activity is on top, so it never
                    // pops up over another screen.
                    if (ActivityStackManager.getInstance().isNowTopActivity(MainActivity.class)) {
                        // The pattern stops at the hour, so every check within one clock hour
                        // yields the same string and the prompt shows at most once per hour; in
                        // the next hour the string differs and it may show again.
                        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日HH");
                        Date curDate = new Date(System.currentTimeMillis());
                        /*
                        * 这个逻辑的意思 第一次弹框 必须存储日期到本地
                        * 当判断 当前时间和本地存在时间是否一样 不一样才弹框
                        *
                        */
                        String date = formatter.format(curDate);
                        String lastDate = SpUtils.getString(MainActivity.this, "dialog_show_data");
                        if (date != null && !date.equals(lastDate)) {
                            // Saving the key before showing means that a prompt dismissed without
                            // binding stays hidden for the rest of that hour.
                            SpUtils.putString(MainActivity.this, "dialog_show_data", date);
                            showInputDialog();
                        }
                    }

                } else {
                    // Clearing the key once a store is bound lets the prompt appear at once if the
                    // account later has no store again.
                    SpUtils.putString(MainActivity.this, "dialog_show_data", "");
                }
            }

            @Override
            public void onFailed(String error) {
                ToastUtils.showCommonToastFromBottom(MainActivity.this, error);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // The update check is chained here rather than in onCreate, so its dialog comes
                // only after the account request has finished.
                handleUpdate();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Drops RxBus subscriptions and pending delayed toasts first, stops the download service
        // that downloadApk started, releases location if it was ever started, and finally clears
        // the cached login state.
        unRegisterRxBus();
        mHandler.removeCallbacksAndMessages(null);
        if (mService != null) {
            stopService(mService);
        }
        if (null != mLocationHelper) {
            mLocationHelper.stopLocation();
            mLocationHelper.onDestroy();
        }
        CacheDataManager.getInstance().exitLoginStatus();
        super.onDestroy();

    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // These values are saved as strings for MainModel.reqAccountInfo to read. An empty address
        // is stored as "未知", never as an empty string. A failed fix is not stored.
        if (aMapLocation.getErrorCode() != AMapLocation.LOCATION_SUCCESS) return;
        mLatitude = aMapLocation.getLatitude();
        mLongitude = aMapLocation.getLongitude();
        mAddress = aMapLocation.getAddress();
        if (TextUtils.isEmpty(mAddress)) mAddress = "未知";
        SpUtils.putString(MainActivity.this, "sp_lat", String.valueOf(mLatitude));
        SpUtils.putString(MainActivity.this, "sp_lon", String.valueOf(mLongitude));
        SpUtils.putString(MainActivity.this, "sp_address", mAddress);
    }

    /**
     * Permission checking happens in CheckPermissionAop.checkPermission, which receives a closure
     * over this call; the real work, creating and starting LocationHelper, is in
     * getLocation_aroundBody0 and runs only when that closure is run.
     */
    @CheckPermission(permissions = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission
            .ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_WIFI_STATE}, message = R.string.permission_tip, finish = true)
    private void getLocation() {
        try {
            // The join point pairs the static description with this activity as both the executing
            // object and the target.
            JoinPoint point = Factory.makeJP(locationStaticPart, this, this);
            CheckPermissionAop aop = CheckPermissionAop.aspectOf();
            // GetLocationClosure reads state[0] as the activity and state[1] as the join point.
            Object[] state = {this, point};
            aop.checkPermission(new GetLocationClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable from the aspect, checked or not, propagates unchanged through rethrow,
            // because getLocation declares no checked exceptions.
            throw rethrow(throwable);
        }
    }

    /**
     * Reached only through GetLocationClosure.run.
     */
    static final void getLocation_aroundBody0(MainActivity activity, JoinPoint point) {
        // The helper is stored on the activity so onDestroy can stop and release it; the activity,
        // which implements AMapLocationListener, is passed in both leading positions.
        activity.mLocationHelper = new LocationHelper(activity, activity, true);
        activity.mLocationHelper.startLocation();

    }

    private static void initStaticParts() {
        // Describes getLocation as a method-execution join point of this class with no parameters
        // and a void return; this is the signature the aspect sees for the intercepted call.
        Factory factory = new Factory("MainActivity.java", MainActivity.class);
        locationStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "getLocation",
                        "com.weldatra.moonlargebox.app.main.MainActivity", "", "", "", "void"), 226);
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked throwable escape without a throws clause; the
        // declared RuntimeException is never returned, and callers write throw rethrow(...) only
        // to satisfy flow analysis.
        throw (T) thrown;
    }

    /**
     * Looks up the entry with a progress dialog and, on success, shows the store's short name and
     * person in charge for confirmation, with null or empty values shown as ""; confirming binds
     * the store through modifyStore, and failure only shows the error.
     */
    private void getStoreInfo(String data) {
        mModelDelegate.reqInquireAboutStores(MainActivity.this, data, new OnResultListener<StoreInfo>() {
            @Override
            public void onResult(final StoreInfo data) {
                MoonBoxAlertStoreInfoShowDialog build = new MoonBoxAlertStoreInfoShowDialog.AlertStoreInfoBuilder().setTitle("确认信息")
                        .setCancelable(false).setStoreName(TextUtils.isEmpty(data.getShortName()) ? "" : data.getShortName())
                        .setChargePersonName(TextUtils.isEmpty(data.getChargePerson()) ? "" : data.getChargePerson())
                        .setCancelButton("重新输入", null)
                        .setSubmitButton("确定", new MoonBoxAlertStoreInfoShowDialog.OnButtonClickListener() {
                            @Override
                            public void onButtonClick(DialogFragment dialogFragment, View view) {
                                modifyStore(data, dialogFragment);
                            }
                        }).build();
                build.show(getSupportFragmentManager(), "MoonBoxAlertStoreInfoShowDialog");
            }

            @Override
            public void onFailed(String error) {
                Toasts.show(MainActivity.this, error);
            }
        });
    }

    private void modifyStore(StoreInfo data, final DialogFragment fragment) {
        // Binding uses the charge person's phone from the looked-up StoreInfo, not the text typed
        // by the user.
        mModelDelegate.reqModifyStore(MainActivity.this, data.getChargePersonPhone(), new OnResultListener<String>() {
            @Override
            public void onResult(String data) {
                // Only on success are both the confirmation dialog and the input dialog dismissed;
                // on failure the error is shown and neither is dismissed here.
                ToastUtils.showCommonToastFromBottom(MainActivity.this, "操作成功");
                fragment.dismiss();
                mMoonBoxAlertInputDialog.dismiss();
            }

            @Override
            public void onFailed(String error) {
                Toasts.show(MainActivity.this, error);
            }
        });
    }

    /**
     * 在需要订阅事件的地方注册RxBus
     */
    private void registerRxBus() {

        //订阅切换到商城 刷新view
        RxBus.getInstance().addSubscription(this, RxBus.getInstance().toObservable(SwitchToMall.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SwitchToMall>() {
                    // Delivered on the main thread because of observeOn, so UI calls are allowed
                    // here; index 1 is the mall tab, the same as tapping it.
                    @Override
                    public void call(SwitchToMall switchToMall) {
                        if (mViewDelegate != null) {
                            mViewDelegate.updateTabIndicator(1);
                            mViewDelegate.switchFragment(1);
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors are shown as toasts instead of being rethrown; the null check
                        // guards the message lookup.
                        if (null != throwable) {
                            ToastUtils.showCommonToastFromBottom(MainActivity.this, throwable.getMessage());
                        }
                    }
                }));
        RxBus.getInstance().addSubscription(this, RxBus.getInstance().toObservable(MainToast.class).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<MainToast>() {
                    @Override
                    public void call(final MainToast mainToast) {
                        // A delayed toast goes through mHandler so onDestroy can cancel it;
                        // getDelayedTime is passed straight to postDelayed as milliseconds.
                        if (mainToast.isDelayed()) {
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.showCommonToastFromBottom(MainActivity.this, mainToast.getContent());
                                }
                            }, mainToast.getDelayedTime());
                        } else {
                            ToastUtils.showCommonToastFromBottom(MainActivity.this, mainToast.getContent());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (null != throwable) {
                            ToastUtils.showCommonToastFromBottom(MainActivity.this, throwable.getMessage());
                        }
                    }
                }));
    }

    private void showInputDialog() {
        // isShowing keeps the same DialogFragment instance from being added a second time when the
        // no-store check runs again.
        if (!mMoonBoxAlertInputDialog.isShowing()) {
            mMoonBoxAlertInputDialog.show(getSupportFragmentManager(), "MoonBoxAlertInputDialog");
        }
    }

    /**
     * 在相应的地方取消订阅
     */
    private void unRegisterRxBus() {
        // Removes every subscription that registerRxBus stored under this activity.
        RxBus.getInstance().unSubscribe(MainActivity.this);
    }

    private void downloadApk() {
        // The Update is read before clearRes is called; the service Intent returned by downloadApk
        // is kept so onDestroy can stop it.
        UpdateManager updateManager = UpdateManager.getInstance();
        Update update = updateManager.getUpdate();
        updateManager.clearRes();
        mService = updateManager.downloadApk(this, update, true);
    }

    private void handleUpdate() {
        // The flag is set before the check, so even when isNeedCheck is false no later call tries
        // again.
        if (handleUpdate) return;
        handleUpdate = true;
        if (UpdateManager.getInstance().isNeedCheck()) {
            //进行版本检测 如果不是正确版本号进行升级
            final Update update = UpdateManager.getInstance().getUpdate();
            int ignoreVersionCode = SpUtils.getInt(this, "sp_ignore_version", -100);
            // Versions at or below the ignored code are skipped, e.g. with 12 ignored, 11 and 12
            // are skipped but 13 is offered; the default of -100 lies below any non-negative
            // version code, so then nothing is skipped.
            if (update.versionCode <= ignoreVersionCode) return;
            PlainTextDialog dialog = new PlainTextDialog.PlainTextBuilder().setTitle("发现新版本")
                    .setMessage(update.desc)
                    .setNegativeButton("忽略当前版本", new PlainTextDialog.OnDialogClickListener() {
                        @Override
                        public void onClick(DialogFragment dialogFragment) {
                            dialogFragment.dismiss();
                            ignoreCurVersion(update.versionCode);
                        }
                    }).setPositiveButton("更新版本", new PlainTextDialog.OnDialogClickListener() {
                        @Override
                        public void onClick(DialogFragment dialogFragment) {
                            dialogFragment.dismiss();
                            downloadApk();
                        }
                    })
                    .build();
            dialog.show(getSupportFragmentManager(), PlainTextDialog.class.getSimpleName());
        }
    }

    private void ignoreCurVersion(int versionCode) {
        // Stores the version the user chose to skip; handleUpdate compares later offers against
        // it.
        SpUtils.putInt(this, "sp_ignore_version", versionCode);
    }
}
