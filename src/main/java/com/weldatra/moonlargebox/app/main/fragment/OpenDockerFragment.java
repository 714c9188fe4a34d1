/*
 * Connects the phone to a Bluetooth lock and opens boxes with it, and also handles a scan-to-pay
 * flow. A QR scan or a pick from the device list yields a BindLock; toConnectLock starts and binds
 * BleService for it. BluetoothStateReceiver then turns the service's broadcasts into UI changes,
 * battery reads and box opening. Box opening runs openBox, then a service open command, then
 * openUpload, with mOpenLock held as the one pending open throughout. A scan of the walk-in type
 * instead loads pay ways, shows a chooser, creates the order and runs Alipay or WeChat payment
 * before confirming the result with the server. The receiver is registered in onViewCreated and
 * unregistered in onDestroy, so every flow depends on those two calls.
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
import com.weldatra.basics.utils.Go;
import com.weldatra.bluetooth.BleService;
import com.weldatra.bluetooth.MonitorState;
import com.weldatra.bluetooth.OpenState;
import com.weldatra.http.none.SuccessNoneBean;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.app.blelist.BleListActivity;
import com.weldatra.moonlargebox.app.capture.CaptureActivity;
import com.weldatra.moonlargebox.app.collect.adapter.PayTypesAdapter;
import com.weldatra.moonlargebox.app.message.MessageActivity;
import com.weldatra.moonlargebox.dialog.ListChoseDialog;
import com.weldatra.moonlargebox.entity.BindLock;
import com.weldatra.moonlargebox.entity.BoxOpenLock;
import com.weldatra.moonlargebox.entity.CollectOrderInfo;
import com.weldatra.moonlargebox.entity.MakeAppointInfo;
import com.weldatra.moonlargebox.entity.PayResult;
import com.weldatra.moonlargebox.entity.PayType;
import com.weldatra.moonlargebox.entity.PayWay;
import com.weldatra.moonlargebox.entity.QrType;
import com.weldatra.moonlargebox.entity.RxBusEntity.NeedToRefreshStatistics;
import com.weldatra.moonlargebox.entity.ScanPayInfo;
import com.weldatra.moonlargebox.entity.ShoppingOrderInfo;
import com.weldatra.moonlargebox.utils.CacheDataManager;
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

/**
 * The fragment acts as presenter: server requests go through mModelDelegate, typed as
 * OpenDockerModel, and view changes go through mViewDelegate, typed as OpenDockerView.
 */
@MVPRouter(modelDelegate = OpenDockerModel.class, viewDelegate = OpenDockerView.class)
public class OpenDockerFragment extends FragmentPresenterDelegate<OpenDockerModel, OpenDockerView>
        implements View.OnClickListener, PayTypesAdapter.PayTypeClickListener {

    // join point description of qrCodeClick() for the permission aspect
    private static JoinPoint.StaticPart qrCodeStaticPart;

    static {
        // Runs once when the class loads, so qrCodeStaticPart is already set before any click can
        // reach qrCodeClick.
        initStaticParts();
    }

    /**
     * Kept in a field so OnItemClick can dismiss the same dialog that showPayWayDialog opened.
     */
    private ListChoseDialog mListChoseDialog;

    /**
     * Set only from a QH011 scan result; showPayWayDialog reads its total and
     * toFastOutStoreConfirmAndPay reads its order number.
     */
    private ScanPayInfo mPayInfo;
    private PayTypesAdapter mListAdapter;
    /**
     * Filled only while empty, so the first pay-way list is reused by every later dialog;
     * OnItemClick indexes it by adapter position.
     */
    public List<CollectOrderInfo.PayTypeItem> mPayTypeItems;
    /**
     * Order returned by the confirm-and-pay request; both payment starters and confirmPayResult
     * read it.
     */
    private ShoppingOrderInfo mOrderInfo;

    private BluetoothAdapter blueAdapter;
    private BleService mBleService;
    private BluetoothStateReceiver mReceiver;
    /**
     * Lock chosen by scan or list; its id goes with every open request and upload.
     */
    private BindLock mBindLock;
    /**
     * The one pending box open: while non-null, openBox ignores new monitor data, and openUpload
     * clears it when the server answers.
     */
    private BoxOpenLock mOpenLock;
    private Intent bleServiceIntent;
    private IntentFilter filterBle;
    /**
     * isConnectLock is true only between init value 4 and connection value 0 or 2, and it gates
     * battery reads; mFragmentHidden stops monitor data from opening boxes.
     */
    private boolean isConnectLock = false, mFragmentHidden;
    /**
     * isPause only suppresses the disconnect toast; isBindService records whether mConnection is
     * currently bound.
     */
    private boolean isPause, isBindService = false;

    private ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            BleService.BleServiceBinder binder = (BleService.BleServiceBinder) service;
            // Until this runs, mBleService is null; the battery runnable and the pairing branch
            // check for that.
            mBleService = binder.getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only the bind flag is cleared; mBleService keeps its last reference.
            isBindService = false;
        }
    };

    /**
     * The service answers with a readBattery broadcast, whose handler may post this runnable
     * again.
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
     * Created with no looper argument, so it runs posted runnables on the looper of the thread
     * that built the fragment.
     */
    private Handler handler = new Handler();

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // msg.obj is the map that payV2 returned in startAliPay.
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            String resultInfo = payResult.getResult();
            // Only status "9000" goes on to server confirmation; any other status shows a failure
            // toast.
            if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                confirmPayResult(resultInfo);
            } else {
                ToastUtils.showCommonToastFromBottom(getActivity(), "支付失败");
            }
        }
    };

    private void confirmPayResult(String pay_result) {
        // Returns without a toast if the model delegate is gone.
        if (mModelDelegate == null) {
            return;
        }

        // Alipay passes its result string here, and WeChat passes "0".
        mModelDelegate.reqConfirmPayResult(getActivity(), mOrderInfo, pay_result,
                new OnResultListener<SuccessNoneBean>() {
                    @Override
                    public void onResult(SuccessNoneBean success) {
                        ToastUtils.showCommonToastFromBottom(getActivity(), "支付成功");
                    }

                    @Override
                    public void onFailed(String msg) {
                        ToastUtils.showCommonToastFromBottom(getActivity(), "支付失败");
                    }
                }
        );
    }

    /**
     * A null response opens no dialog; a failure shows the server message.
     */
    private void getPayWay() {
        mModelDelegate.reqPayWay(getActivity(), new OnResultListener<MakeAppointInfo>() {
            @Override
            public void onResult(MakeAppointInfo info) {
                if (info != null) showPayWayDialog(info.payWays);
            }

            @Override
            public void onFailed(String msg) {
                ToastUtils.showCommonToastFromBottom(getActivity(), msg);
            }
        });
    }

    private WXPayInfo installWXPayInfo() {
        // The order info string is parsed as JSON for WeChat, while Alipay gets the same string
        // unchanged.
        return new Gson().fromJson(mOrderInfo.getOrderInfo(), WXPayInfo.class);
    }

    /**
     * Called for each monitor broadcast while the fragment is visible; the server decides whether
     * this lock may be opened.
     */
    private void openBox(final String lockId, final MonitorState monitorState) {
        // Drops new monitor data while an earlier open is still waiting for its upload.
        if (mOpenLock != null) return;

        mModelDelegate.reqOpenBox(getActivity(),
                lockId, String.valueOf(mBindLock.id),
                new OnResultListener<BoxOpenLock>() {
                    @Override
                    public void onResult(BoxOpenLock boxLock) {
                        mOpenLock = boxLock;

                        // An openable box is handled by its monitor state: already opened goes
                        // straight to upload, unopened sends the open command and waits for the
                        // open broadcast, and any other state is uploaded as abnormal.
                        if (mOpenLock.isCanOpen()) {
                            if (monitorState == MonitorState.LOCK_OPENED) {//箱子已被开箱
                                openUpload(OpenState.OPEN_SUCCESS);
                            } else if (monitorState == MonitorState.LOCK_UNOPENED) {
                                mBleService.openLock();
                            } else {
                                openUpload(OpenState.LOCK_ABNORMAL);
                                ToastUtils.showCommonToastFromBottom(getActivity(), "箱子已经损坏,请联系客服人员");
                            }
                        } else if (mOpenLock.isUsed()) {
                            ToastUtils.showCommonToastFromBottom(getActivity(), "已开箱成功");
                        }
                        // An unopenable box clears the pending open so the next box's monitor data
                        // is not blocked; an openable one stays pending until openUpload answers.
                        if (!mOpenLock.isCanOpen()) mOpenLock = null;// 不开箱, 不挡住下一个箱子
                    }

                    @Override
                    public void onFailed(String msg) {
                        ToastUtils.showCommonToastFromBottom(getActivity(), msg);
                    }
                });
    }

    private void openUpload(final OpenState openState) {
        // With no pending open there is nothing to report, so open broadcasts that no openBox
        // started are ignored.
        if (mOpenLock == null) return;

        mModelDelegate.openBoxUpload(getActivity(),
                String.valueOf(mOpenLock.getBoxId()), String.valueOf(mBindLock.id), openState,
                new OnResultListener<SuccessNoneBean>() {
                    @Override
                    public void onResult(SuccessNoneBean success) {
                        // Cleared on both success and failure so the next box can be opened.
                        mOpenLock = null;

                        if (OpenState.OPEN_SUCCESS.equals(openState)) {
                            ToastUtils.showCommonToastFromBottom(getActivity(), "开箱成功");
                            // Statistics are refreshed elsewhere only after a successful open.
                            RxBus.getInstance().post(new NeedToRefreshStatistics());
                        } else {
                            ToastUtils.showCommonToastFromBottom(getActivity(), "开箱失败");
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                        mOpenLock = null;
                        ToastUtils.showCommonToastFromBottom(getActivity(), msg);
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 101 comes from the scanner, 102 from the system Bluetooth enable prompt, and 103 from
        // the device list.
        switch (requestCode) {
            case 101://扫码
                if (resultCode != Activity.RESULT_OK) break;

                String qrType = data.getStringExtra("qr_type");
                // A QH010 code only shows a coupon toast.
                boolean isAdVoucher = TextUtils.equals(qrType, QrType.QH010.name());
                if (isAdVoucher) {
                    ToastUtils.showCommonToastFromBottom(getActivity(), "优惠券领取成功");
                    break;
                }

                // A QH011 code carries payment info and leads into the pay-way dialog.
                boolean isWalkInAndDelivery = TextUtils.equals(qrType, QrType.QH011.name());
                if (isWalkInAndDelivery) {
                    mPayInfo = (ScanPayInfo) data.getSerializableExtra("scan_pay_info");
                    getPayWay();
                    break;
                }

                boolean isOneStopVoucher = TextUtils.equals(qrType, QrType.QH001.name());
                // Every other type except QH001 is ignored; QH001 carries a BindLock like the
                // device list does.
                if (!isOneStopVoucher) break;

                toConnectLock(data);
                break;
            case 102://开启蓝牙
                if (resultCode == Activity.RESULT_OK) {
                    // With Bluetooth now on, the scan continues as if the check had passed.
                    startQrCode();
                } else {
                    ToastUtils.showCommonToastFromBottom(getActivity(), "该功能需要蓝牙权限，否则无法使用");
                }
                break;
            case 103://去连接锁
                if (resultCode != Activity.RESULT_OK) break;

                // The device list returns its BindLock extra the same way the scanner does.
                toConnectLock(data);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.open_docker_scan_iv) {
            qrCodeClick();
        } else if (id == R.id.open_docker_message_iv) {
            Go.startActivity(getActivity(), MessageActivity.class);
        } else if (id == R.id.open_docker_connect_lock_btn) {
            toBleList();
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onViewCreated.
        getActivity().unregisterReceiver(mReceiver);

        // bleServiceIntent is set only once toConnectLock has run; the service is unbound before
        // it is stopped.
        if (bleServiceIntent != null) {
            if (isBindService) {
                isBindService = false;
                if (mConnection != null) {
                    getActivity().unbindService(mConnection);
                }
            }
            getActivity().stopService(bleServiceIntent);
        }

        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Read by the receiver to skip openBox while hidden.
        mFragmentHidden = hidden;
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Lets the receiver skip the disconnect toast while the fragment is not in front.
        isPause = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        isPause = false;

        // After returning, refresh the battery level 100 ms later if a lock is still connected.
        if (isConnectLock) {
            handler.postDelayed(mReadBattery, 100);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Keeps the host window's screen on while this fragment's view exists.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mReceiver = new BluetoothStateReceiver();
        filterBle = new IntentFilter();
        // Combines system Bluetooth actions with the custom actions the service broadcasts.
        filterBle.addAction(BluetoothDevice.ACTION_FOUND);
        filterBle.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filterBle.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
        filterBle.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filterBle.addAction("moon.com.qbox.bluetooth.readBattery");
        filterBle.addAction("moon.com.qbox.bluetooth.connect");
        filterBle.addAction("moon.com.qbox.bluetooth.init");
        filterBle.addAction("moon.com.qbox.bluetooth.monitor");
        filterBle.addAction("moon.com.qbox.bluetooth.open");
        // Registered on the activity, so broadcasts keep arriving while the fragment is hidden or
        // paused.
        getActivity().registerReceiver(mReceiver, filterBle);

        // Null on a device without Bluetooth, a case qrCodeClick_aroundBody0 checks.
        blueAdapter = BluetoothAdapter.getDefaultAdapter();

        // Starts empty so the first pay-way response fills it.
        mPayTypeItems = new ArrayList<>();

        mViewDelegate.setOnClickListener(this, R.id.open_docker_scan_iv, R.id.open_docker_message_iv,
                R.id.open_docker_connect_lock_btn);
    }

    /**
     * The annotation requests camera and both location permissions. The body does not run the scan
     * logic itself: it builds a join point and gives the permission aspect a closure carrying this
     * fragment and the join point.
     */
    @CheckPermission(
            permissions = {Manifest.permission.CAMERA, Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION},
            finish = false, message = R.string.permission_camera_location_message)
    private void qrCodeClick() {
        try {
            // The fragment is passed as both the executing object and the target.
            JoinPoint point = Factory.makeJP(qrCodeStaticPart, this, this);
            CheckPermissionAop aop = CheckPermissionAop.aspectOf();
            // OpenDockerQrCodeClosure reads state[0] as the fragment and state[1] as the join point.
            Object[] state = {this, point};
            aop.checkPermission(new OpenDockerQrCodeClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Rethrows unchecked so qrCodeClick needs no throws clause.
            throw rethrow(throwable);
        }
    }

    /**
     * Reached only through OpenDockerQrCodeClosure.run.
     */
    static final void qrCodeClick_aroundBody0(OpenDockerFragment fragment, JoinPoint point) {
        // A missing adapter means no Bluetooth, so only a toast is shown.
        if (fragment.blueAdapter == null) {
            ToastUtils.showCommonToastFromBottom(fragment.getActivity(), "手机不支持蓝牙,无法连接开锁器");
        } else {
            if (fragment.blueAdapter.isEnabled()) {
                fragment.startQrCode();
            } else {
                Intent enabler = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                // The user's answer returns as request 102 in onActivityResult.
                fragment.startActivityForResult(enabler, 102);
            }
        }
    }

    private static void initStaticParts() {
        // The factory records the source file name and class that the static part describes.
        Factory factory = new Factory("OpenDockerFragment.java", OpenDockerFragment.class);
        qrCodeStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "qrCodeClick",
                        "com.weldatra.moonlargebox.app.main.fragment.OpenDockerFragment", "", "", "", "void"), 356);
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable propagates unchanged; the return type
        // only lets callers write throw rethrow(...).
        throw (T) thrown;
    }

    private void showPayWayDialog(List<PayWay> payWays) {
        // Empty when no scan payment info exists; a total of 12.5 is shown as ￥12.50元.
        String amount = "";
        if (mPayInfo != null) {
            amount = String.format(Locale.getDefault(), "￥%.2f元", Double.valueOf(mPayInfo.getTotalAmt()));
        }

        // Builds items only on the first call; later calls ignore payWays and reuse the cached
        // list.
        if (mPayTypeItems.size() <= 0) {
            CollectOrderInfo.PayTypeItem collecPayType;
            for (PayWay payWay : payWays) {
                collecPayType = new CollectOrderInfo.PayTypeItem();
                collecPayType.setIcon(payWay.getIcon());
                // Stores the enum name so OnItemClick can turn it back with PayType.valueOf.
                collecPayType.setPayType(payWay.getType().name());
                collecPayType.setName(payWay.getPayName());
                mPayTypeItems.add(collecPayType);
            }
        }

        // Each call creates a new adapter and dialog, with this fragment as the item click
        // listener.
        mListAdapter = new PayTypesAdapter();
        mListAdapter.setPayTypes(mPayTypeItems);
        mListAdapter.setOnItemClickListener(OpenDockerFragment.this);

        mListChoseDialog = new ListChoseDialog.ListChoseDialogBuilder<>().setTitle("选择支付方式")
                .setAdapter(mListAdapter).setDescription(amount).build();
        mListChoseDialog.show(getChildFragmentManager(), "ListChoseDialog");
    }

    private void startAliPay() {
        if (mOrderInfo == null) return;

        // payV2 runs on its own thread; its result map returns to the UI through mHandler.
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

    private void startQrCode() {
        // The scan result comes back as request 101.
        Intent intent = new Intent(getActivity(), CaptureActivity.class);
        startActivityForResult(intent, 101);
    }

    private void startWXPay() {
        if (mOrderInfo == null) return;

        WXPayInfo wxPayInfo = installWXPayInfo();
        WXPayManager wxPayManager = WXPayManager.getInstance();

        // Success confirms with the server on the UI thread; failure and cancel only show a toast.
        wxPayManager.pay(wxPayInfo, new WXPayManager.WXPayCallback() {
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

    private void toBleList() {
        // The chosen lock comes back as request 103.
        startActivityForResult(new Intent(getActivity(), BleListActivity.class), 103);
    }

    private void toConnectLock(Intent data) {
        // Without a BindLock extra it returns early and leaves any existing service connection
        // alone.
        mBindLock = (BindLock) data.getSerializableExtra("BindLock");
        if (mBindLock == null) return;

        // The service receives the lock's id, mac, pin and name as extras.
        bleServiceIntent = new Intent(getActivity(), BleService.class);
        bleServiceIntent.putExtra("bind_lock_id", mBindLock.id);
        bleServiceIntent.putExtra("mac", mBindLock.mac);
        bleServiceIntent.putExtra("pin", mBindLock.pin);
        bleServiceIntent.putExtra("name", mBindLock.name);
        if (bleServiceIntent != null) {
            // Stops and unbinds any earlier service first, so only one lock connection is active.
            getActivity().stopService(bleServiceIntent);
            if (isBindService) {
                isBindService = false;
                getActivity().unbindService(mConnection);
            }
        }
        // Starting as well as binding keeps the service running apart from the binding until
        // onDestroy stops it.
        getActivity().startService(bleServiceIntent);
        getActivity().bindService(bleServiceIntent, mConnection,
                Context.BIND_AUTO_CREATE);
        isBindService = true;
        // Shows connecting status; the connected status appears only when the init broadcast
        // carries 4.
        mViewDelegate.changeToConnectingStatus();
        // The alias is shown when it is not empty; otherwise the lock name is shown.
        if (TextUtils.isEmpty(mBindLock.getAlias())) {
            mViewDelegate.setLockNo(mBindLock.getName());
        } else {
            mViewDelegate.setLockNo(mBindLock.getAlias());
        }
    }

    private void toFastOutStoreConfirmAndPay(final PayType payType) {
        // Needs mPayInfo from a QH011 scan for the order number.
        mModelDelegate.reqFastOutStoreConfirmAndPay(getActivity(),
                mPayInfo.getOrderNo(), payType,
                new OnResultListener<ShoppingOrderInfo>() {
                    @Override
                    public void onResult(ShoppingOrderInfo info) {
                        mOrderInfo = info;
                        // Only ALIPAY and WECHAT start a payment; for any other type the order is
                        // stored and nothing else runs.
                        if (payType == PayType.ALIPAY) {
                            startAliPay();//--调用支付宝
                        } else if (payType == PayType.WECHAT) {
                            startWXPay();//--调用微信支付
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                        ToastUtils.showCommonToastFromBottom(getActivity(), msg);
                    }
                });
    }

    @Override
    public void OnItemClick(int position, View view) {
        PayType payType;
        // The position indexes mPayTypeItems, the same list the adapter shows.
        String payTypeStr = mPayTypeItems.get(position).payType;
        payType = PayType.valueOf(payTypeStr);
        toFastOutStoreConfirmAndPay(payType);

        // The dialog closes right after the request is sent; its result arrives later.
        mListChoseDialog.dismiss();
    }

    /**
     * Receives each registered action and dispatches on it; all handling runs through the
     * fragment's fields.
     */
    class BluetoothStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_PAIRING_REQUEST.equals(action)) {
                BluetoothDevice blueDev = intent
                        .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                try {
                    // Exceptions from aborting or from the service's pairing call are caught and
                    // printed so they don't leave onReceive.
                    abortBroadcast();
                    if (mBleService != null) {
                        mBleService.handlePairingRequest(blueDev);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("moon.com.qbox.bluetooth.init".equals(action)) {// 开锁器初始化状态
                // Only value 4 acts: it marks the lock connected, starts a battery read and caches
                // the connected device id.
                int init = intent.getIntExtra("init", 0);
                switch (init) {
                    case 4:// 初始化完成,修改UI界面
                        mViewDelegate.changeToConnectedStatus();
                        handler.post(mReadBattery);
                        isConnectLock = true;
                        CacheDataManager.getInstance().setHasDeviceConnected(true);
                        if (mBindLock != null) {
                            CacheDataManager.getInstance().setConnectedDeviceId(mBindLock.id);
                        }
                        UmengEventMonitor.bluetoothConnectStatistics(getActivity(), true);
                        break;
                    default:
                        break;
                }
            } else if ("moon.com.qbox.bluetooth.monitor".equals(action)) {// 接收监控数据
                // Monitor data is dropped while the fragment is hidden.
                String lockId = intent.getStringExtra("lock_id");
                MonitorState monitor = (MonitorState) intent
                        .getSerializableExtra("monitor");

                if (!mFragmentHidden) {
                    openBox(lockId, monitor);
                }
            } else if ("moon.com.qbox.bluetooth.connect".equals(action)) {// 蓝牙连接状态接收
                // Values 0 and 2 both mark the lock disconnected; 0 shows the unconnected view,
                // with a toast unless paused; 1 only logs statistics; 2 shows reconnecting text.
                int connection = intent.getIntExtra("connection", 0);
                switch (connection) {
                    case 0:
                        isConnectLock = false;
                        CacheDataManager.getInstance().setHasDeviceConnected(false);
                        if (!isPause) {
                            ToastUtils.showCommonToastFromBottom(getActivity(), "请检查是否开启开锁器或开启蓝牙");
                        }
                        mViewDelegate.changeToUnConnectedStatus(true);
                        UmengEventMonitor.bluetoothConnectStatistics(getActivity(), false);
                        break;
                    case 1:
                        UmengEventMonitor.bluetoothConnectStatistics(getActivity(), true);
                        break;
                    case 2:
                        isConnectLock = false;
                        CacheDataManager.getInstance().setHasDeviceConnected(false);
                        mViewDelegate.changeToConnectingStatus("开锁器重新连接中...");
                        UmengEventMonitor.bluetoothDisConnectStatistics(getActivity());
                        break;
                    default:
                        break;
                }
            } else if ("moon.com.qbox.bluetooth.readBattery".equals(action)) {// 接收蓝牙设备的电量
                if (isConnectLock) {
                    // The value is cached before the check; a negative reading such as -1 posts
                    // another read, while 80 is shown as the battery level.
                    byte power = intent.getByteExtra("read_power", (byte) 0);
                    CacheDataManager.getInstance().savePower(getActivity(), power);
                    if (power < 0) {
                        handler.post(mReadBattery);
                    } else {
                        mViewDelegate.setBattery(power);
                    }
                }
            } else if ("moon.com.qbox.bluetooth.open".equals(action)) {// 接收开箱结果
                // Success is uploaded only when an open is pending; failure calls openUpload,
                // which itself returns when none is pending.
                OpenState openState = (OpenState) intent.getSerializableExtra("open");
                if (openState == OpenState.OPEN_SUCCESS) {
                    if (mOpenLock == null) return;
                    openUpload(OpenState.OPEN_SUCCESS);
                } else {
                    openUpload(OpenState.OPEN_FAIL);
                }
            }
        }
    }
}
