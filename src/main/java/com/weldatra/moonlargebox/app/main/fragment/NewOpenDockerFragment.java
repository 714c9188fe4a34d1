/*
 * Runs the open-box screen: it scans QR codes, connects a Bluetooth lock through BleService, opens
 * boxes, reports each result to the server, and takes payment for scanned orders. For the lock, a
 * BleChooseDevice event reaches toConnectLock, which restarts and binds BleService. BleReceiver
 * then handles the service's connect, init, readBattery, monitor and open broadcasts: it updates
 * the view, posts RxBus status events and calls openBox and openUpload on the model. For payment,
 * a scanned pay code fetches the pay ways and shows a chooser, and a chosen item creates the order
 * and starts Alipay or WeChat. Both pay routes end in confirmPayResult. The receiver and the RxBus
 * subscriptions are registered in onViewCreated and released in onDestroy.
 */
package com.weldatra.moonlargebox.app.main.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.weldatra.aspect.permission.CheckPermission;
import com.weldatra.aspect.permission.CheckPermissionAop;
import com.weldatra.basics.utils.ActivityStackManager;
import com.weldatra.basics.utils.Go;
import com.weldatra.bluetooth.BleService;
import com.weldatra.bluetooth.MonitorState;
import com.weldatra.bluetooth.OpenState;
import com.weldatra.http.none.SuccessNoneBean;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.app.blelist.BleListActivity;
import com.weldatra.moonlargebox.app.capture.CaptureActivity;
import com.weldatra.moonlargebox.app.collect.adapter.PayTypesAdapter;
import com.weldatra.moonlargebox.app.docker.ReturnGoodsExplainActivity;
import com.weldatra.moonlargebox.app.docker.ReturnGoodsRegisterActivity;
import com.weldatra.moonlargebox.app.error.BoxBrokenActivity;
import com.weldatra.moonlargebox.app.error.BoxErrorActivity;
import com.weldatra.moonlargebox.app.error.KeyErrorActivity;
import com.weldatra.moonlargebox.app.message.MessageActivity;
import com.weldatra.moonlargebox.dialog.ListChoseDialog;
import com.weldatra.moonlargebox.dialog.OpenBoxHelperDialog;
import com.weldatra.moonlargebox.entity.AccountInfo;
import com.weldatra.moonlargebox.entity.BindLock;
import com.weldatra.moonlargebox.entity.BoxOpenLock;
import com.weldatra.moonlargebox.entity.CollectOrderInfo;
import com.weldatra.moonlargebox.entity.MakeAppointInfo;
import com.weldatra.moonlargebox.entity.PayResult;
import com.weldatra.moonlargebox.entity.PayType;
import com.weldatra.moonlargebox.entity.PayWay;
import com.weldatra.moonlargebox.entity.QrType;
import com.weldatra.moonlargebox.entity.RxBusEntity.NeedToRefreshData;
import com.weldatra.moonlargebox.entity.RxBusEntity.NeedToRefreshStatistics;
import com.weldatra.moonlargebox.entity.RxBusEntity.bluetooth.BleChangeBattery;
import com.weldatra.moonlargebox.entity.RxBusEntity.bluetooth.BleChangeToConnectedStatus;
import com.weldatra.moonlargebox.entity.RxBusEntity.bluetooth.BleChangeToConnectingStatus;
import com.weldatra.moonlargebox.entity.RxBusEntity.bluetooth.BleChangeToReconnectStatus;
import com.weldatra.moonlargebox.entity.RxBusEntity.bluetooth.BleChangeToUnConnectedStatus;
import com.weldatra.moonlargebox.entity.RxBusEntity.bluetooth.BleChooseDevice;
import com.weldatra.moonlargebox.entity.RxBusEntity.bluetooth.BleDisconnect;
import com.weldatra.moonlargebox.entity.RxBusEntity.bluetooth.BleTouchBox;
import com.weldatra.moonlargebox.entity.RxBusEntity.bluetooth.BoxOpenFailed;
import com.weldatra.moonlargebox.entity.RxBusEntity.bluetooth.BoxOpenSuccess;
import com.weldatra.moonlargebox.entity.ScanPayInfo;
import com.weldatra.moonlargebox.entity.ShoppingOrderInfo;
import com.weldatra.moonlargebox.entity.StoreTypeEnum;
import com.weldatra.moonlargebox.utils.CacheDataManager;
import com.weldatra.moonlargebox.utils.FormatUtils;
import com.weldatra.moonlargebox.utils.OnResultListener;
import com.weldatra.moonlargebox.utils.RxBus;
import com.weldatra.moonlargebox.utils.ToastUtils;
import com.weldatra.moonlargebox.utils.UmengEventMonitor;
import com.weldatra.moonlargebox.weixin.WXPayInfo;
import com.weldatra.moonlargebox.weixin.WXPayManager;
import com.weldatra.mvp.presenter.FragmentPresenterDelegate;
import com.weldatra.mvp.route.MVPRouter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The router annotation pairs this presenter with NewOpenDockerModel, reached as mModelDelegate
 * for every server request, and NewOpenDockerView, reached as mViewDelegate for all screen
 * updates.
 */
@MVPRouter(modelDelegate = NewOpenDockerModel.class, viewDelegate = NewOpenDockerView.class)
public class NewOpenDockerFragment extends FragmentPresenterDelegate<NewOpenDockerModel, NewOpenDockerView>
        implements View.OnClickListener, PayTypesAdapter.PayTypeClickListener {

    // join point description of qrCodeClick() for the permission aspect
    private static JoinPoint.StaticPart qrCodeStaticPart;

    static {
        // Runs once per class load, so qrCodeStaticPart is ready before any instance can call
        // qrCodeClick and build its join point.
        initStaticParts();
    }

    private ListChoseDialog mListChoseDialog;//选择支付方式对话框
    /**
     * Created empty in onViewCreated and filled only by the first showPayWayDialog call, which
     * finds it empty; later calls reuse the same items. OnItemClick indexes it with the adapter
     * position.
     */
    public List<CollectOrderInfo.PayTypeItem> mPayTypeItems;
    private PayTypesAdapter mListAdapter;
    private ShoppingOrderInfo mOrderInfo;// 订单信息
    /**
     * Set from the scan result for a QH011 code; toFastOutStoreConfirmAndPay reads its order
     * number and showPayWayDialog reads its total.
     */
    private ScanPayInfo mPayInfo;// 消费信息
    private BleReceiver mReceiver;// 蓝牙广播
    private BluetoothAdapter blueAdapter;// 蓝牙适配器
    private IntentFilter filterBle;//蓝牙搜索过滤器
    /**
     * Non-null while one box open is in progress: openBox returns at once while it is set, and
     * openUpload returns at once while it is null.
     */
    private BoxOpenLock mOpenLock;// 开箱锁
    /**
     * The lock last passed to toConnectLock; its id goes with every open and upload request, and
     * init success stores it as the connected device.
     */
    private BindLock mBindLock;// 当前连接锁
    private OpenBoxHelperDialog mOpenBoxHelperDialog;
    /**
     * Refreshed from the cached account on each NeedToRefreshData event; the return-goods button
     * acts only when it is STORE.
     */
    private StoreTypeEnum mStoreType;

    /**
     * True whenever the fragment is hidden or paused; a monitor broadcast then fetches box info
     * instead of opening a box.
     */
    private boolean mFragmentHidden;
    /**
     * Suppresses the connection-failure toast while paused; the status change itself is still
     * applied.
     */
    private boolean isPause;

    /**
     * Stays null until onServiceConnected runs after bindService, so each use outside the open
     * path checks it first.
     */
    private BleService mBleService;

    /**
     * The battery value comes back as the readBattery broadcast. That handler posts this runnable
     * again when the value is negative.
     */
    private Runnable mReadBattery = new Runnable() {
        @Override
        public void run() {
            if (mBleService != null) {
                mBleService.readBattery();
            }
        }
    };

    /**
     * Posts mReadBattery right after init success, after a negative reading, and with a 100 ms
     * delay on each resume while a lock is connected.
     */
    private Handler handler = new Handler();

    private Intent bleServiceIntent;
    /**
     * Set only by init status 4 and cleared by connect status 0 or 2; it gates battery reads in
     * onResume and in the receiver.
     */
    private boolean isConnectLock = false;// 锁是否连接成功.
    /**
     * Guards each unbindService call, because Android throws if a connection that is not bound
     * gets unbound.
     */
    private boolean isBindService = false; // 服务是否绑定.

    /**
     * 蓝牙管理服务
     */
    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // 绑定服务的时候被回调，在这个方法获取绑定Service传递过来的IBinder对象，
            // 通过这个IBinder对象，实现宿主和Service的交互。
            BleService.BleServiceBinder ble = (BleService.BleServiceBinder) service;
            // From here on, the service methods for opening, pairing, battery reads and
            // disconnecting are reachable; a broadcast handled before this point finds mBleService
            // null.
            mBleService = ble.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // 当取消绑定的时候被回调。但正常情况下是不被调用的，它的调用时机是当Service服务被意外销毁时，
            // 例如内存的资源不足时，这时方法才会被执行
            isBindService = false;
        }
    };


    /**
     * All three subscriptions are keyed to this fragment, so the single unSubscribe call in
     * unregisterRxBus drops them together. Each delivers on the main thread because its handler
     * touches views, and each error handler shows the throwable's message as a toast.
     */
    private void registerRxBus() {
        RxBus.getInstance().addSubscription(this, RxBus.getInstance().toObservable(BleChooseDevice.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BleChooseDevice>() {
                    @Override
                    public void call(BleChooseDevice bleChooseDevice) {
                        // The chosen lock restarts and rebinds the service through toConnectLock;
                        // a null lock only clears mBindLock.
                        toConnectLock(bleChooseDevice.getBindLock());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (throwable != null) {
                            ToastUtils.showCommonToastFromBottom(getActivity(), throwable.getMessage());
                        }
                    }
                }));

        RxBus.getInstance().addSubscription(this, RxBus.getInstance().toObservable(BleDisconnect.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BleDisconnect>() {
                    @Override
                    public void call(BleDisconnect bleDisconnect) {
                        toDisconnect();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (throwable != null) {
                            ToastUtils.showCommonToastFromBottom(getActivity(), throwable.getMessage());
                        }
                    }
                }));

        RxBus.getInstance().addSubscription(this, RxBus.getInstance().toObservable(NeedToRefreshData.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<NeedToRefreshData>() {
                    @Override
                    public void call(NeedToRefreshData needToRefreshData) {
                        // A missing account or view leaves the previous store type and header
                        // unchanged.
                        AccountInfo accountInfo = CacheDataManager.getInstance().getAccountInfo();
                        if (accountInfo != null && mViewDelegate != null) {
                            mStoreType = accountInfo.getStoreType();
                            mViewDelegate.setHeaderLayoutForStoreType(accountInfo.getStoreType());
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

    private void unregisterRxBus() {
        RxBus.getInstance().unSubscribe(this);
    }

    /**
     * Does nothing before the service is bound; the resulting status arrives later as a connect
     * broadcast.
     */
    public void toDisconnect() {
        if (mBleService != null) {
            mBleService.disconnect();
        }
    }

    /**
     * The dialog is built once and reused. Each of its three choices dismisses it and then opens
     * the matching error screen.
     */
    private void showOpenBoxHelperDialog() {
        if (mOpenBoxHelperDialog == null) {
            mOpenBoxHelperDialog = new OpenBoxHelperDialog();
            mOpenBoxHelperDialog.setListener(new OpenBoxHelperDialog.OnHelperActionListener() {
                @Override
                public void onOpenBoxErrorClick(OpenBoxHelperDialog dialog) {
                    dialog.dismiss();
                    Go.startActivity(getActivity(), BoxErrorActivity.class);
                }

                @Override
                public void onKeyErrorClick(OpenBoxHelperDialog dialog) {
                    dialog.dismiss();
                    Go.startActivity(getActivity(), KeyErrorActivity.class);
                }

                @Override
                public void onErrorBoxClick(OpenBoxHelperDialog dialog) {
                    dialog.dismiss();
                    Go.startActivity(getActivity(), BoxBrokenActivity.class);
                }
            });
        }
        mOpenBoxHelperDialog.show(getActivity().getSupportFragmentManager(), OpenBoxHelperDialog.class.getSimpleName());
    }

    /**
     * The description shows the total with two decimals, for example 12.5 becomes "￥12.50元"; it
     * stays empty when no scan info has been stored.
     */
    private void showPayWayDialog(List<PayWay> payWayList) {
        String bottomText = "";
        if (mPayInfo != null)
            bottomText = "￥" + String.format(Locale.getDefault(), "%.2f", mPayInfo.getTotalAmt()) + "元";
        // 支付方式
        if (mPayTypeItems.size() <= 0) {
            // Each PayWay's type is stored as its enum name, so OnItemClick can turn it back with
            // PayType.valueOf.
            for (int i = 0; i < payWayList.size(); i++) {
                PayWay way = payWayList.get(i);
                CollectOrderInfo.PayTypeItem payTypeItem = new CollectOrderInfo.PayTypeItem();
                payTypeItem.setIcon(way.getIcon());
                payTypeItem.setPayType(way.getType().name());
                payTypeItem.setName(way.getPayName());
                mPayTypeItems.add(payTypeItem);
            }
        }
        // A new adapter and dialog are built on each call, with this fragment as the item
        // listener, so a click reaches OnItemClick.
        mListAdapter = new PayTypesAdapter();
        mListAdapter.setPayTypes(mPayTypeItems);
        mListAdapter.setOnItemClickListener(this);
        mListChoseDialog = new ListChoseDialog.ListChoseDialogBuilder<>()
                .setTitle("选择支付方式")
                .setAdapter(mListAdapter)
                .setDescription(bottomText)
                .build();
        mListChoseDialog.show(getChildFragmentManager(), "ListChoseDialog");
    }

    /**
     * Asks the model for the allowed pay ways. On success the chooser opens only when the result
     * is non-null, and a failure shows the server message.
     */
    private void getPayWay() {
        OnResultListener<MakeAppointInfo> resultListener = new OnResultListener<MakeAppointInfo>() {
            @Override
            public void onResult(MakeAppointInfo result) {
                onPayWay(result);
            }

            @Override
            public void onFailed(String message) {
                ToastUtils.showCommonToastFromBottom(getActivity(), message);
            }

            public void onPayWay(MakeAppointInfo makeAppointInfo) {
                if (makeAppointInfo != null) {
                    showPayWayDialog(makeAppointInfo.payWays);
                }
            }
        };
        mModelDelegate.reqPayWay(getActivity(), resultListener);
    }

    /**
     * Creates the order for the scanned order number with the chosen pay type, so mPayInfo must
     * already be set by a QH011 scan. On success the order is stored and the matching pay route
     * starts; any pay type other than Alipay or WeChat stops after storing.
     */
    private void toFastOutStoreConfirmAndPay(final PayType payType) {
        OnResultListener<ShoppingOrderInfo> resultListener = new OnResultListener<ShoppingOrderInfo>() {
            @Override
            public void onResult(ShoppingOrderInfo result) {
                onShoppingOrder(result);
            }

            @Override
            public void onFailed(String message) {
                ToastUtils.showCommonToastFromBottom(getActivity(), message);
            }

            public void onShoppingOrder(ShoppingOrderInfo info) {
                // mOrderInfo is read later by startAliPay, startWXPay and confirmPayResult, so it
                // must be set before either pay route runs.
                mOrderInfo = info;
                if (payType == PayType.ALIPAY) {
                    startAliPay();
                } else if (payType == PayType.WECHAT) {
                    startWXPay();
                }
            }
        };
        mModelDelegate.reqFastOutStoreConfirmAndPay(getActivity(), mPayInfo.getOrderNo(), payType, resultListener);
    }

    /**
     * Sends the pay outcome for mOrderInfo to the server: Alipay passes its result string and
     * WeChat passes "0". Either outcome ends only in a toast.
     */
    private void confirmPayResult(String result) {
        if (mModelDelegate == null) return;
        OnResultListener<SuccessNoneBean> resultListener = new OnResultListener<SuccessNoneBean>() {
            @Override
            public void onResult(SuccessNoneBean result) {
                onPaySuccess(result);
            }

            @Override
            public void onFailed(String message) {
                ToastUtils.showCommonToastFromBottom(getActivity(), "支付失败");
            }

            public void onPaySuccess(SuccessNoneBean bean) {
                ToastUtils.showCommonToastFromBottom(getActivity(), "支付成功");
            }
        };
        mModelDelegate.reqConfirmPayResult(getActivity(), mOrderInfo, result, resultListener);
    }

    /**
     * payV2 blocks until the user finishes paying, so it runs on a new thread. The result map goes
     * back through mHandler, which reads it and confirms with the server.
     */
    private void startAliPay() {
        if (mOrderInfo == null) return;
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(getActivity());
                Map<String, String> result = alipay.payV2(mOrderInfo.getOrderInfo(), true);
                Message msg = new Message();
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * The order info string is parsed as JSON into WXPayInfo. Success moves to the UI thread
     * before confirming with "0", while failure and cancel only show a toast.
     */
    private void startWXPay() {
        if (mOrderInfo == null) return;
        WXPayInfo wxPayInfo = installWXPayInfo();
        WXPayManager.getInstance().pay(wxPayInfo, new WXPayManager.WXPayCallback() {
            @Override
            public void onSuccess() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        confirmPayResult("0");
                    }
                });
            }

            @Override
            public void onFailure(int errCode) {
                ToastUtils.showCommonToastFromBottom(getActivity(), "支付失败");
            }

            @Override
            public void onCancel() {
                ToastUtils.showCommonToastFromBottom(getActivity(), "支付取消");
            }
        });
    }

    private WXPayInfo installWXPayInfo() {
        return new Gson().fromJson(mOrderInfo.getOrderInfo(), WXPayInfo.class);
    }

    /**
     * Request code 101 comes back to onActivityResult, which reads the "qr_type" extra.
     */
    private void startQrCode() {
        Intent intent = new Intent(getActivity(), CaptureActivity.class);
        startActivityForResult(intent, 101);
    }

    private void toBleList() {
        Intent intent = new Intent(getActivity(), BleListActivity.class);
        startActivityForResult(intent, 103);
    }

    /**
     * Stops any running service and unbinds a bound one before starting again, so the service
     * starts fresh with the new lock's id, mac, pin and name extras.
     */
    private void toConnectLock(BindLock lock) {
        mBindLock = lock;
        if (mBindLock != null) {
            bleServiceIntent = new Intent(getActivity(), BleService.class);
            bleServiceIntent.putExtra("bind_lock_id", mBindLock.id);
            bleServiceIntent.putExtra("mac", mBindLock.mac);
            bleServiceIntent.putExtra("pin", mBindLock.pin);
            bleServiceIntent.putExtra("name", mBindLock.name);
            if (bleServiceIntent != null) { // 如果已经绑定/或者服务已开启, 先关闭,再绑定, 相当于刷新服务
                getActivity().stopService(bleServiceIntent);
                if (isBindService) {
                    isBindService = false;
                    getActivity().unbindService(mConnection);
                }
            }
            // The service is both started and bound, so it keeps running after an unbind until
            // stopService is called. The bind delivers mBleService through mConnection later.
            getActivity().startService(bleServiceIntent); // 启动后台服务
            getActivity().bindService(bleServiceIntent, mConnection, Context.BIND_AUTO_CREATE); // 绑定服务
            isBindService = true;
            // Other screens get the connecting status over RxBus while this view updates directly.
            // The final state arrives later through the connect and init broadcasts.
            RxBus.getInstance().post(new BleChangeToConnectingStatus());
            mViewDelegate.changeToConnectingStatus();
            mViewDelegate.setLockNo(FormatUtils.formatStringSubstringEnd4(mBindLock.getDeviceNo()));
        }
    }

    /**
     * Asks the server whether the box on lockId may be opened with the current lock. When it may,
     * the monitor state decides the step: LOCK_OPENED uploads success at once, LOCK_UNOPENED asks
     * the service to open, and any other state uploads LOCK_ABNORMAL. When it may not and the box
     * is already used, the user is told it opened.
     */
    private void openBox(final String lockId, final MonitorState monitor) {
        if (mOpenLock != null) return;
        OnResultListener<BoxOpenLock> resultListener = new OnResultListener<BoxOpenLock>() {
            @Override
            public void onResult(BoxOpenLock result) {
                onOpenBox(result);
            }

            @Override
            public void onFailed(String message) {
                // Toasts go to whatever activity is current, since monitor events can arrive while
                // another screen is on top.
                ToastUtils.showCommonToastFromBottom(ActivityStackManager.getInstance().getCurrentActivity(), message);
            }

            public void onOpenBox(BoxOpenLock openLock) {
                mOpenLock = openLock;
                // 开锁
                if (mOpenLock.isCanOpen()) {
                    if (monitor == MonitorState.LOCK_OPENED) {
                        // 箱子已经被打开,上传
                        openUpload(OpenState.OPEN_SUCCESS);
                    } else if (monitor == MonitorState.LOCK_UNOPENED) {
                        // 开启下位机开锁接口
                        mBleService.startOpenLock();
                    } else {
                        openUpload(OpenState.LOCK_ABNORMAL);
                        ToastUtils.showCommonToastFromBottom(ActivityStackManager.getInstance().getCurrentActivity(), "箱子已经损坏,请联系客服人员");
                    }
                } else if (mOpenLock.isUsed()) {// 无法开启的情况下,判断是否已使用
                    ToastUtils.showCommonToastFromBottom(ActivityStackManager.getInstance().getCurrentActivity(), "已开箱成功");
                }
                // Keeps mOpenLock only when an open is underway, for example a box that cannot
                // open returns null here and the next monitor event is handled; an openable box
                // keeps it until openUpload finishes.
                if (!mOpenLock.isCanOpen()) mOpenLock = null;// 不开箱, 不挡住下一个箱子
            }
        };
        mModelDelegate.reqOpenBox(getActivity(), lockId, String.valueOf(mBindLock.id), resultListener);
    }

    /**
     * Reports the open outcome for the pending box and lock. mOpenLock is cleared on both success
     * and failure, so the upload is never retried and the next box can be opened.
     */
    private void openUpload(final OpenState state) {
        if (mOpenLock == null) return;
        OnResultListener<SuccessNoneBean> resultListener = new OnResultListener<SuccessNoneBean>() {
            @Override
            public void onResult(SuccessNoneBean result) {
                onOpenBoxUploaded(result);
            }

            @Override
            public void onFailed(String message) {
                mOpenLock = null;// 不再重试
                ToastUtils.showCommonToastFromBottom(ActivityStackManager.getInstance().getCurrentActivity(), message);
            }

            public void onOpenBoxUploaded(SuccessNoneBean bean) {
                mOpenLock = null;// 不再重试
                // 上传成功, 刷新统计
                if (OpenState.OPEN_SUCCESS.equals(state)) {
                    ToastUtils.showCommonToastFromBottom(ActivityStackManager.getInstance().getCurrentActivity(), "开箱成功");
                    // Statistics are refreshed only after a successful open is recorded.
                    RxBus.getInstance().post(new NeedToRefreshStatistics());
                } else {
                    ToastUtils.showCommonToastFromBottom(ActivityStackManager.getInstance().getCurrentActivity(), "开箱失败");
                }
            }
        };
        mModelDelegate.openBoxUpload(getActivity(), String.valueOf(mOpenLock.getBoxId()), String.valueOf(mBindLock.id), state, resultListener);
    }

    /**
     * 获取箱子信息并通过RxBus发送
     *
     * @param lockId
     */
    private void getBoxInfo(final String lockId) {
        // The box info is posted as BleTouchBox for whichever screen subscribes; the receiver
        // calls this only while the fragment is hidden and an error or return screen is on top.
        OnResultListener<BoxOpenLock> resultListener = new OnResultListener<BoxOpenLock>() {
            @Override
            public void onResult(BoxOpenLock result) {
                onBoxInfo(result);
            }

            @Override
            public void onFailed(String message) {
                ToastUtils.showCommonToastFromBottom(ActivityStackManager.getInstance().getCurrentActivity(), message);
            }

            public void onBoxInfo(BoxOpenLock openLock) {
                RxBus.getInstance().post(new BleTouchBox(openLock));
            }
        };
        mModelDelegate.reqGetBoxInfo(getActivity(), lockId, resultListener);
    }

    @Override
    public void OnItemClick(int position, View view) {
        // The position indexes the same list the adapter shows. The stored enum name turns back
        // into a PayType, and an unknown name would make valueOf throw.
        toFastOutStoreConfirmAndPay(PayType.valueOf(mPayTypeItems.get(position).payType));
        mListChoseDialog.dismiss();
    }

    /**
     * Asks for camera and location permissions before scanning. The body does not run here: the
     * method builds a join point from qrCodeStaticPart, packs the fragment and point into the
     * closure, and passes it to CheckPermissionAop.checkPermission, which decides whether
     * qrCodeClick_aroundBody0 runs.
     */
    @CheckPermission(finish = false, message = R.string.reason_permission2, permissions = {
            Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION}) // 接入权限申请
    private void qrCodeClick() {
        try {
            JoinPoint point = Factory.makeJP(qrCodeStaticPart, this, this);
            CheckPermissionAop aop = CheckPermissionAop.aspectOf();
            // NewOpenDockerQrCodeClosure reads state[0] as the fragment and state[1] as the join point.
            Object[] state = {this, point};
            aop.checkPermission(new NewOpenDockerQrCodeClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Checked throwables from the aspect call are passed on unchanged, not wrapped.
            throw rethrow(throwable);
        }
    }

    /**
     * Reached only through NewOpenDockerQrCodeClosure.run.
     */
    static final void qrCodeClick_aroundBody0(NewOpenDockerFragment fragment, JoinPoint point) {
        // Three outcomes: with no Bluetooth adapter it shows a toast; with Bluetooth off it asks
        // the system to enable it under request code 102, and onActivityResult starts the scanner
        // if that succeeds; with Bluetooth on it opens the scanner directly.
        if (fragment.blueAdapter == null) {
            ToastUtils.showCommonToastFromBottom(fragment.getActivity(), "手机不支持蓝牙,无法连接开锁器");
        } else {
            if (!fragment.blueAdapter.isEnabled()) {
                Intent enabler = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                fragment.startActivityForResult(enabler, 102);
            } else {
                fragment.startQrCode();
            }
        }
    }

    private static void initStaticParts() {
        // Builds the static description of the qrCodeClick execution once; every join point made
        // in qrCodeClick shares it.
        Factory factory = new Factory("NewOpenDockerFragment.java", NewOpenDockerFragment.class);
        qrCodeStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "qrCodeClick",
                        "com.weldatra.moonlargebox.app.main.fragment.NewOpenDockerFragment", "", "", "", "void"), 520);
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at runtime, so the original throwable propagates
        // as is; the RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }

    /**
     * The receiver registered in onViewCreated is removed first. The service is unbound only when
     * bound, then stopped, and the RxBus subscriptions are dropped before the base teardown.
     */
    @Override
    public void onDestroy() {
        getActivity().unregisterReceiver(mReceiver);
        if (bleServiceIntent != null) {
            if (isBindService) {
                isBindService = false;
                if (mConnection != null) {
                    getActivity().unbindService(mConnection);
                }
            }
            getActivity().stopService(bleServiceIntent);
        }
        unregisterRxBus();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        isPause = false;
        // Restores the real hidden state, since onPause forced it to true.
        mFragmentHidden = isHidden();
        if(isConnectLock){
            // Refreshes the battery shortly after returning while a lock stays connected; the
            // answer comes through the readBattery broadcast.
            handler.postDelayed(mReadBattery,100);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isPause = true;
        // While paused, monitor events go through the hidden branch, so no box is opened from a
        // screen the user cannot see.
        mFragmentHidden = true;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Tracks show and hide switches inside the host activity; these do not trigger onPause or
        // onResume.
        mFragmentHidden = hidden;
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // Keeps the host activity's screen on while this view exists.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 注册广播
        mReceiver = new BleReceiver();
        // The filter covers system Bluetooth pairing, bond, discovery and state actions plus the
        // service's own connect, init, readBattery, monitor and open actions. It is registered on
        // the activity and removed in onDestroy.
        filterBle = new IntentFilter();
        filterBle.addAction(BluetoothDevice.ACTION_FOUND);
        filterBle.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filterBle.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
        filterBle.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filterBle.addAction("moon.com.qbox.bluetooth.readBattery");
        filterBle.addAction("moon.com.qbox.bluetooth.connect");
        filterBle.addAction("moon.com.qbox.bluetooth.init");
        filterBle.addAction("moon.com.qbox.bluetooth.monitor");
        filterBle.addAction("moon.com.qbox.bluetooth.open");
        getActivity().registerReceiver(mReceiver, filterBle);

        // Null on devices without Bluetooth; qrCodeClick_aroundBody0 checks for that before
        // scanning.
        blueAdapter = BluetoothAdapter.getDefaultAdapter();// 初始化蓝牙适配器
        // Must exist before any pay-way dialog, which appends to it and shows it.
        mPayTypeItems = new ArrayList<>();

        mViewDelegate.setOnClickListener(this, R.id.open_docker_scan_iv,
                R.id.open_docker_message_iv,
                R.id.open_docker_helper_ib,
                R.id.open_docker_recycle_tv,
                R.id.open_docker_open_hint_tv);
        registerRxBus();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 101 is the scanner and request 102 is the Bluetooth enable prompt; other codes
        // are ignored.
        switch (requestCode) {
            case 101:
                if (resultCode != Activity.RESULT_OK) return;
                // data is read only after RESULT_OK. QH010 only confirms a coupon, QH011 stores
                // the pay info and fetches the pay ways, and any other type is ignored.
                String type = data.getStringExtra("qr_type");
                if (TextUtils.equals(type, QrType.QH010.name())) {
                    ToastUtils.showCommonToastFromBottom(getActivity(), "优惠券领取成功");
                } else if (TextUtils.equals(type, QrType.QH011.name())) {
                    mPayInfo = (ScanPayInfo) data.getSerializableExtra("scan_pay_info");
                    getPayWay();
                }
                break;
            case 102:// 请求开启蓝牙
                if (resultCode == Activity.RESULT_OK) {
                    startQrCode();
                } else {
                    ToastUtils.showCommonToastFromBottom(getActivity(), "该功能需要蓝牙权限，否则无法使用");
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the message and return buttons set cls and are started at the end; the other
        // buttons handle their action right in their case.
        Class<?> cls = null;
        switch (v.getId()) {
            case R.id.open_docker_scan_iv:
                qrCodeClick();
                break;
            case R.id.open_docker_message_iv:// 消息管理
                cls = MessageActivity.class;
                break;
            case R.id.open_docker_open_hint_tv:// 连接锁设备
                toBleList();
                break;
            case R.id.open_docker_helper_ib:// 开箱帮助提示框
                showOpenBoxHelperDialog();
                break;
            case R.id.open_docker_recycle_tv:// 退货处理
                // Without a store type, or with one other than STORE, the return button does
                // nothing.
                if (mStoreType != null) {
                    if (StoreTypeEnum.STORE.name().equals(mStoreType.name())) {
                        cls = ReturnGoodsExplainActivity.class;
                    }
                }
                break;
        }
        if (cls != null) {
            Go.startActivity(getActivity(), cls);
        }
    }

    class BleReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Pairing requests go to the service for the device in the intent. Any exception from
            // aborting or pairing is only printed.
            if (BluetoothDevice.ACTION_PAIRING_REQUEST.equals(action)) { // 接收到配对的通知
                // 配对开始
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                try {
                    // 中止后续广播
                    abortBroadcast();
                    if (mBleService != null) {
                        mBleService.pairDevice(device);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("moon.com.qbox.bluetooth.connect".equals(action)) {
                // A missing extra reads as 0 and is handled as a failure. Status 1 falls through
                // to the success statistic below, status 2 marks reconnecting, and any other value
                // is ignored.
                int status = intent.getIntExtra("connection", 0);
                switch (status) {
                    case 0:
                        isConnectLock = false;
                        CacheDataManager.getInstance().setHasDeviceConnected(false);
                        // The failure toast appears only while resumed; the status change and the
                        // RxBus event still happen.
                        if (!isPause)
                            ToastUtils.showCommonToastFromBottom(getActivity(), "请检查是否开启开锁器或开启蓝牙");
                        RxBus.getInstance().post(new BleChangeToUnConnectedStatus());
                        mViewDelegate.changeToUnConnectedStatus(true);
                        UmengEventMonitor.bluetoothConnectStatistics(getActivity(), false);
                        return;
                    case 1:
                        break;
                    case 2:
                        isConnectLock = false;
                        CacheDataManager.getInstance().setHasDeviceConnected(false);
                        RxBus.getInstance().post(new BleChangeToReconnectStatus());
                        mViewDelegate.changeToConnectingStatus("开锁器重新连接中...");
                        UmengEventMonitor.bluetoothDisConnectStatistics(getActivity());
                        return;
                    default:
                        return;
                }
                // Reached only for status 1; the other cases return before it.
                UmengEventMonitor.bluetoothConnectStatistics(getActivity(), true);
            } else if ("moon.com.qbox.bluetooth.readBattery".equals(action)) {
                // Readings are ignored unless a lock is connected. The value is saved before the
                // sign check, so a negative reading is stored too, then read again and not shown:
                // for example -1 posts mReadBattery again.
                if (isConnectLock) {
                    byte battery = intent.getByteExtra("read_power", (byte) 0);
                    CacheDataManager.getInstance().savePower(getActivity(), battery);
                    if (battery < 0) {
                        handler.post(mReadBattery);
                        return;
                    } else {
                        RxBus.getInstance().post(new BleChangeBattery(battery));
                        mViewDelegate.setBattery(battery);
                    }
                }
            } else if ("moon.com.qbox.bluetooth.init".equals(action)) {
                // A missing extra reads as 0, which is ignored like statuses 1 to 3 and unknown
                // values; only 4 marks the lock connected.
                int status = intent.getIntExtra("init", 0);
                // 只处理初始化成功(4)
                switch (status) {
                    case 0:
                        return;
                    case 1:
                        return;
                    case 2:
                        return;
                    case 3:
                        return;
                    case 4:
                        RxBus.getInstance().post(new BleChangeToConnectedStatus());
                        mViewDelegate.changeToConnectedStatus();
                        handler.post(mReadBattery);//连接成功后立即读取电量
                        isConnectLock = true;
                        CacheDataManager.getInstance().setHasDeviceConnected(true);
                        // The connected device id is stored only when a lock was chosen through
                        // toConnectLock.
                        if (mBindLock != null) {
                            CacheDataManager.getInstance().setConnectedDeviceId(mBindLock.id);
                        }
                        UmengEventMonitor.bluetoothConnectStatistics(getActivity(), true);
                        break;
                    default:
                        break;
                }
            } else if ("moon.com.qbox.bluetooth.monitor".equals(action)) {
                // A visible fragment tries to open the box. A hidden one only fetches box info
                // when the broken-box, box-error or return-register screen is on top; otherwise
                // the event is dropped.
                String lockId = intent.getStringExtra("lock_id");
                MonitorState state = (MonitorState) intent.getSerializableExtra("monitor");
                if (!mFragmentHidden) {
                    openBox(lockId, state);
                } else {
                    if (ActivityStackManager.getInstance().isActivityTop(BoxBrokenActivity.class)
                            || ActivityStackManager.getInstance().isActivityTop(BoxErrorActivity.class)
                            || ActivityStackManager.getInstance().isActivityTop(ReturnGoodsRegisterActivity.class)) {
                        getBoxInfo(lockId);
                    }
                }
            } else if ("moon.com.qbox.bluetooth.open".equals(action)) {
                // A success counts only while an open is pending. Any other state, null included,
                // posts BoxOpenFailed and uploads OPEN_FAIL, which openUpload skips when no open
                // is pending.
                OpenState openState = (OpenState) intent.getSerializableExtra("open");
                if (openState == OpenState.OPEN_SUCCESS) {
                    if (mOpenLock == null) return;
                    RxBus.getInstance().post(new BoxOpenSuccess());
                    openUpload(OpenState.OPEN_SUCCESS);
                } else {
                    RxBus.getInstance().post(new BoxOpenFailed());
                    openUpload(OpenState.OPEN_FAIL);
                }
            }
        }
    }

    /**
     * 支付宝支付结果回调通知
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        // msg.obj is the result map from startAliPay. A success status confirms with the server
        // using the result string, and any other status, including a null one, shows a failure
        // toast.
        @Override
        public void handleMessage(Message msg) {
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            String resultInfo = payResult.getResult();
            String resultStatus = payResult.getResultStatus();
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                confirmPayResult(resultInfo);
            } else {
                ToastUtils.showCommonToastFromBottom(getActivity(), "支付失败");
            }
        }
    };
}
