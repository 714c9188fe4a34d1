/*
 * Scans for classic Bluetooth devices, keeps those whose name starts with PREFIX, asks the server
 * whether each can be bound and lists the approved ones for the user to pick. onCreate registers
 * mReceiver, builds the views and calls loadLockList, whose body runs through CheckPermissionAop
 * and LoadLockClosure before showing the placeholder and turning on or starting Bluetooth. Found
 * devices pass from mReceiver through addDevice and the server check into mCanLinkDevice, which
 * backs both the adapter and item clicks. Picking a device posts it on RxBus, caches it and closes
 * the screen.
 */
package com.weldatra.moonlargebox.app.blelist;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.weldatra.aspect.Toasts;
import com.weldatra.aspect.permission.CheckPermission;
import com.weldatra.aspect.permission.CheckPermissionAop;
import com.weldatra.basics.utils.Go;
import com.weldatra.basics.utils.StatusBarUtils;
import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.adapter.DeviceListAdapter;
import com.weldatra.moonlargebox.app.capture.CaptureActivity;
import com.weldatra.moonlargebox.base.BaseActivity;
import com.weldatra.moonlargebox.dialog.MoonBoxAlertLevelDialog;
import com.weldatra.moonlargebox.entity.BindLock;
import com.weldatra.moonlargebox.entity.Device;
import com.weldatra.moonlargebox.entity.RxBusEntity.bluetooth.BleChooseDevice;
import com.weldatra.moonlargebox.utils.BleUtils;
import com.weldatra.moonlargebox.utils.CacheDataManager;
import com.weldatra.moonlargebox.utils.OnResultListener;
import com.weldatra.moonlargebox.utils.RequestWrapper;
import com.weldatra.moonlargebox.utils.RxBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 蓝牙搜索页面
 */
public class BleListActivity extends BaseActivity implements AdapterView.OnItemClickListener , DeviceListAdapter.OnEditClickListener{
    /**
     * Only advertised names beginning with this text are considered; unnamed devices are dropped
     * as well.
     */
    public static final String PREFIX = "QHIOT";
    // 用来判断蓝牙未能扫描到的时候
    public static final int CHECK_SCAN = 0x00;
    /**
     * Built once when the class loads and reused for every loadLockList call; the "2" modifier
     * string matches Modifier.PRIVATE, as loadLockList is private.
     */
    private static JoinPoint.StaticPart loadLockListStaticPart;

    static {
        initStaticParts();
    }

    /**
     * Runs on the main thread, so it cannot fire before onCreate finishes assigning mRescanLl,
     * even though it is registered before the views are found.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(final Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(action, BluetoothDevice.ACTION_FOUND)) {
                final BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device != null) {
                    addDevice(device);
                }
            } else if (TextUtils.equals(action, BluetoothAdapter.ACTION_DISCOVERY_STARTED)) {
                // isScanning is set only by these broadcasts and makes the rescan button refuse to
                // start a second discovery.
                isScanning = true;
                Log.e("BleListActivity", "onReceive: ACTION_DISCOVERY_STARTED");
            } else if (TextUtils.equals(action, BluetoothAdapter.ACTION_DISCOVERY_FINISHED)) {
                isScanning = false;
                Log.e("BleListActivity", "onReceive: ACTION_DISCOVERY_FINISHED");
                // The empty page appears only when the server has approved no device yet;
                // approvals that arrive later still switch to the list through changeToSuccess.
                if (mCanLinkDevice.size() == 0) {
                    changeToNonePage();
                }
                // Rescan stays hidden from startScanLock until discovery ends.
                mRescanLl.setVisibility(View.VISIBLE);
            }
        }
    };
    private ListView mListView;
    private DeviceListAdapter mAdapter;
    /**
     * Names already sent to the server during this scan; a name is added before the server
     * answers, so a failed check is not retried until a rescan clears the list.
     */
    private List<String> mDevices = new ArrayList<>();
    /**
     * Server-approved devices, unique by MAC; the adapter and onItemClick both index this same
     * list, so positions line up.
     */
    private List<Device> mCanLinkDevice = new ArrayList<>();
    private LinearLayout mErrorLl;
    private LinearLayout mEmptyLl;
    private LinearLayout mRescanLl;
    private View mLayoutList;
    private View mLayoutPlaceHolder;
    private MoonBoxAlertLevelDialog mDialog;
    private NavigationBar mNavigationBar;
    private boolean isScanning = false;

    private static void initStaticParts() {
        Factory factory = new Factory("BleListActivity.java", BleListActivity.class);
        loadLockListStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "loadLockList", "com.weldatra.moonlargebox.app.blelist.BleListActivity", "", "",
                        "", "void"), 154);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarLightMode(this);
        // Registered before setContentView; unRegisterScan in onDestroy is its matching
        // unregister.
        registerScan();
        setContentView(R.layout.activity_ble_list);
        mNavigationBar = findViewById(R.id.navigationbar);
        setNavigationBarBasicStyleWithBack(mNavigationBar, R.string.title_ble_list);
        mLayoutList = findViewById(R.id.layout_list);
        mLayoutPlaceHolder = findViewById(R.id.layout_placeHolder);
        mListView = findViewById(R.id.listView);
        mAdapter = new DeviceListAdapter(this);

        mAdapter.setOnEditClickListener(this);

        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
        mErrorLl = findViewById(R.id.ble_errorView);
        mRescanLl = findViewById(R.id.ble_list_rescan_ll);
        mEmptyLl = findViewById(R.id.ble_no_data_View);
        mRescanLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isScanning) {
                    Toasts.show(BleListActivity.this, "正在扫描请稍等");
                    return;
                }
                // Clearing both lists restarts deduplication, so devices seen in the previous scan
                // are checked with the server again.
                if (mCanLinkDevice != null) {
                    mCanLinkDevice.clear();
                }
                if (mDevices != null) {
                    mDevices.clear();
                }
                startScanLock();
                changeToScanPage();
            }
        });

        findViewById(R.id.ble_list_to_scan_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Go.startActivity(BleListActivity.this, CaptureActivity.class);
            }
        });
        // Last step of onCreate, so all views and listeners exist before scanning can start.
        loadLockList();
    }

    private void registerScan() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        registerReceiver(mReceiver, filter);
    }

    private void unRegisterScan() {
        unregisterReceiver(mReceiver);
    }

    @CheckPermission(permissions = "android.permission.ACCESS_COARSE_LOCATION",
            message = R.string.permission_location_message, finish = true)
    private void loadLockList() {
        // The permission aspect runs loadLockList_aroundBody0 through LoadLockClosure
        try {
            // The join point ties this call to the shared static part, with this activity as both
            // the this and target object.
            JoinPoint joinPoint = Factory.makeJP(loadLockListStaticPart, this, this);
            CheckPermissionAop aop = CheckPermissionAop.aspectOf();
            Object[] state = {this, joinPoint};
            // The closure carries {activity, joinPoint}; the real work runs only when the aspect
            // invokes the closure's run, which reaches loadLockList_aroundBody0.
            aop.checkPermission(new LoadLockClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable, checked or not, is rethrown as is rather than wrapped.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Real body of loadLockList: show the scanning placeholder first, then turn on or use
     * Bluetooth.
     */
    static final void loadLockList_aroundBody0(BleListActivity activity, JoinPoint joinPoint) {
        activity.changeToScanPage();
        activity.openBleAndStartScan();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private void openBleAndStartScan() {
        if (!BleUtils.isSupportBle()) {
            // Without Bluetooth support the screen cannot work: the dialog cannot be cancelled,
            // and OK finishes the activity.
            MoonBoxAlertLevelDialog dialog = new MoonBoxAlertLevelDialog.Builder()
                    .setTitle("提醒").setContent("您的设备不支持蓝牙功能,无法使用开锁器！")
                    .setOkButton("确定", new MoonBoxAlertLevelDialog.ClickListener() {
                        @Override
                        public void onClick(DialogFragment fragment, View view) {
                            finish();
                        }
                    }).setCancelButton("取消", null).build();
            dialog.setCancelable(false);
            dialog.show(getSupportFragmentManager(),MoonBoxAlertLevelDialog.class.getName());
            return;
        }
        if (!BleUtils.isBleOpened()) {
            // Request code 111 must match the case handled in onActivityResult.
            BleUtils.openBle(this, 111);
        } else {
            startScanLock();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 111:
                // Any result but RESULT_OK, including backing out of the prompt, closes the screen.
                if (resultCode == RESULT_OK) {
                    startScanLock();
                } else {
                    finish();
                }
                break;
        }
    }

    private void addDevice(BluetoothDevice device) {
        String name = device.getName();
        // Three filters in order: a name exists, it starts with PREFIX, and it has not been
        // checked in this scan, so each name goes to the server at most once per scan.
        if (!TextUtils.isEmpty(name) && name.startsWith(PREFIX) && !containsDevice(name)) {
            mDevices.add(name);
            reqJudeDeviceCanLink(this, name, new OnResultListener<Device>() {
                @Override
                public void onFailed(String msg) {
                }

                @Override
                public void onResult(Device device) {
                    // Deduplicated by MAC, separately from the name check above, so two names
                    // reporting one MAC still give a single row.
                    if (device != null && !containsLinkDevice(device)) {
                        mCanLinkDevice.add(device);
                        // Hands the whole accumulated list to the adapter again after each
                        // approval.
                        mAdapter.setDevices(mCanLinkDevice);
                        changeToSuccess();
                    }
                }
            });

        }
    }

    private boolean containsDevice(String deviceName) {
        for (String name : mDevices) {
            if (TextUtils.equals(name, deviceName)) return true;
        }
        return false;
    }


    private boolean containsLinkDevice(Device name) {
        for (Device device : mCanLinkDevice) {
            if (TextUtils.equals(device.getMac(), name.getMac())) return true;
        }
        return false;
    }

    /**
     * The four page methods each show exactly one of the empty, error, list and placeholder panels
     * and hide the other three.
     */
    private void changeToScanPage() {
        mEmptyLl.setVisibility(View.GONE);
        mErrorLl.setVisibility(View.GONE);
        mLayoutList.setVisibility(View.GONE);
        mLayoutPlaceHolder.setVisibility(View.VISIBLE);
    }

    private void changeToNonePage() {
        mEmptyLl.setVisibility(View.VISIBLE);
        mErrorLl.setVisibility(View.GONE);
        mLayoutList.setVisibility(View.GONE);
        mLayoutPlaceHolder.setVisibility(View.GONE);
    }

    private void changeToSuccess() {
        mEmptyLl.setVisibility(View.GONE);
        mErrorLl.setVisibility(View.GONE);
        mLayoutList.setVisibility(View.VISIBLE);
        mLayoutPlaceHolder.setVisibility(View.GONE);
    }

    private void changeToErrorPage(String errorText) {
        mErrorLl.setVisibility(View.VISIBLE);
        mEmptyLl.setVisibility(View.GONE);
        mLayoutList.setVisibility(View.GONE);
        mLayoutPlaceHolder.setVisibility(View.GONE);
    }

    /**
     * Hides rescan until ACTION_DISCOVERY_FINISHED shows it again. If BleUtils.startScan returns
     * false, a retry is queued for 3 seconds later and that retry calls this method again, so
     * failed starts repeat every 3 seconds until one succeeds or stopScanLock runs.
     */
    private void startScanLock() {
        mRescanLl.setVisibility(View.INVISIBLE);
        if (BleUtils.startScan()) return;
        sendCheckScan();
    }

    private void stopScanLock() {
        BleUtils.stopScan();
        // Dropping the pending CHECK_SCAN stops the retry loop from restarting discovery.
        mHandler.removeMessages(CHECK_SCAN);
    }

    private void sendCheckScan() {
        // Removing first keeps at most one retry queued.
        mHandler.removeMessages(CHECK_SCAN);
        mHandler.sendEmptyMessageDelayed(CHECK_SCAN, 3000);
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            startScanLock();
        }
    };

    /**
     * 判断设备能否与app绑定
     */
    public void reqJudeDeviceCanLink(AppCompatActivity activity, String deviceNo, final OnResultListener<Device> listener) {
        Map<String, String> params = new HashMap<>();
        params.put("deviceNo", deviceNo);

        // The deviceNo sent is the Bluetooth name from addDevice, and the listener goes straight
        // to RequestWrapper.reqServer.
        RequestWrapper.reqServer(activity, params, "15009107", "0.1", true, listener);
    }

    @Override
    protected void onDestroy() {
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
        // Unregistering and stopping the scan before super keeps broadcasts and queued retries
        // from reaching the activity after it is destroyed.
        unRegisterScan();
        stopScanLock();
        super.onDestroy();
    }


    @Override
    public void onEditClick(View view, int position) {
        //点击编辑
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position maps directly into mCanLinkDevice because the adapter was given that same list.
        Device device = mCanLinkDevice.get(position);
        showConnectDialog(device);
    }

    private void showConnectDialog(final Device device) {
        // The alias is wrapped in parentheses only when present: name QHIOT01 with alias Door
        // reads QHIOT01(Door), and with no alias just QHIOT01.
        String alias = device.getAlias() != null ? "(" + device.getAlias() + ")" : "";
        new MoonBoxAlertLevelDialog.Builder()
                .setContent("确认使用\n" + device.getName() + alias + "\n的开锁器吗")
                .setTitle("提示")
                .setCancelButton("取消", null)
                .setOkButton("确定", new MoonBoxAlertLevelDialog.ClickListener() {
                    @Override
                    public void onClick(DialogFragment fragment, View view) {
                        // Scanning stops before binding so no more devices are added while the
                        // screen closes.
                        stopScanLock();
                        bindLock(device);
                    }
                })
                .build().show(getSupportFragmentManager(), MoonBoxAlertLevelDialog.class.getName());
    }

    /**
     * Copies six fields into a BindLock, announces it on RxBus, stores it in CacheDataManager and
     * only then finishes, so listeners and the cache are updated before the activity goes away.
     */
    private void bindLock(Device device) {
        BindLock bindLock = new BindLock();
        bindLock.setId(device.getId());
        bindLock.setMac(device.getMac());
        bindLock.setName(device.getName());
        bindLock.setPin(device.getPin());
        bindLock.setAlias(device.getAlias());
        bindLock.setDeviceNo(device.getDeviceNo());
        RxBus.getInstance().post(new BleChooseDevice(bindLock));
        CacheDataManager.getInstance().setBindLock(bindLock);
        finish();
    }
}
