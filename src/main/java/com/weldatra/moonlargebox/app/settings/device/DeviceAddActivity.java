/*
 * Scans for nearby Bluetooth devices whose names start with PREFIX, splits them into devices
 * already in the bound list passed in the intent and new ones, asks the server which new ones can
 * be bound, and lets the user add a device by tapping it. onCreate registers the receiver and
 * calls getLockList, which passes the permission aspect before openBleAndStartScan starts
 * discovery. Discovery results arrive in mReceiver, which fills mDeviceList and mScanDeviceList.
 * When discovery finishes, the server check moves bindable scan entries into mDeviceList, the list
 * the screen shows. A failed scan start retries every three seconds through mHandler until a start
 * succeeds or stopScanLock clears the pending message.
 */
package com.weldatra.moonlargebox.app.settings.device;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;

import com.weldatra.aspect.permission.CheckPermission;
import com.weldatra.aspect.permission.CheckPermissionAop;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.entity.CanToBindDevice;
import com.weldatra.moonlargebox.entity.Device;
import com.weldatra.moonlargebox.entity.RxBusEntity.NeedToRefreshStatistics;
import com.weldatra.moonlargebox.utils.BleUtils;
import com.weldatra.moonlargebox.utils.OnResultListener;
import com.weldatra.moonlargebox.utils.RxBus;
import com.weldatra.moonlargebox.utils.ToastUtils;
import com.weldatra.mvp.route.MVPRouter;
import com.weldatra.mvp.rv.RVActivityPresenterDelegate;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 添加设备
 */
@MVPRouter(modelDelegate = DeviceAddModel.class, viewDelegate = DeviceAddView.class)
public class DeviceAddActivity extends RVActivityPresenterDelegate<DeviceAddModel, DeviceAddView, Device> {

    /**
     * Only Bluetooth devices whose name begins with this string are listed; addDevice ignores
     * every other discovered device.
     */
    public static final String PREFIX = "QHIOT";
    /**
     * Request code for the enable-Bluetooth prompt, matched again in onActivityResult.
     */
    private static final int REQUEST_ENABLE_BT = 111;
    /**
     * What code of the delayed retry message; sendCheckScan and stopScanLock remove pending
     * messages by this code.
     */
    public static final int CHECK_SCAN = 0;

    /**
     * Devices already bound, read from the "DeviceList" intent extra in onCreate;
     * judgeInBindDeviceList matches against it by MAC and toAddDevice appends to it after a
     * successful add.
     */
    private List<Device> mBindDeviceList;
    /**
     * Rows the list shows: bound devices seen in this scan plus scanned devices the server reports
     * as bindable. The rescan button clears it.
     */
    private List<Device> mDeviceList = new ArrayList<>();
    /**
     * Prefixed devices not yet bound, each MAC at most once; their names go to the server when
     * discovery finishes.
     */
    private List<Device> mScanDeviceList = new ArrayList<>();
    /**
     * Last device built by addDevice, overwritten on each prefixed discovery.
     */
    private Device device;

    // join point description of getLockList() for the permission aspect
    private static JoinPoint.StaticPart getLockListStaticPart;

    static {
        // Runs once at class load, so the static part exists before any getLockList call builds a
        // join point from it.
        initStaticParts();
    }

    /**
     * Fills getLockListStaticPart with the method signature of getLockList, which makeJP in
     * getLockList pairs with this activity.
     */
    private static void initStaticParts() {
        Factory factory = new Factory("DeviceAddActivity.java", DeviceAddActivity.class);
        // The method name and class strings must match getLockList.
        getLockListStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "getLockList",
                        "com.weldatra.moonlargebox.app.settings.device.DeviceAddActivity", "", "", "", "void"), 191);
    }

    /**
     * Handles the discovery broadcasts registered in registerScan; each found device goes through
     * addDevice, and the finished broadcast decides what the list shows.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.equals(action, BluetoothDevice.ACTION_FOUND)) {
                BluetoothDevice bleDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // The device extra may be absent, so only non-null devices are passed on.
                if (bleDevice != null) {
                    addDevice(bleDevice);
                }
                //蓝牙开始搜索
            } else if (TextUtils.equals(action, BluetoothAdapter.ACTION_DISCOVERY_STARTED)) {
                //搜索完成

            } else if (TextUtils.equals(action, BluetoothAdapter.ACTION_DISCOVERY_FINISHED)) {
                // With no unbound prefixed device there is nothing to ask the server: the empty
                // viewport shows if no bound device was seen either, otherwise only the bound ones
                // are listed.
                if (mScanDeviceList.size() == 0) {
                    if (mDeviceList.size() == 0) {
                        if (mViewDelegate != null) {
                            mViewDelegate.showEmptyViewport();
                        }
                    } else {
                        RV_ClearAllDataAndAddDataList(mDeviceList);
                        if (mViewDelegate != null) {
                            mViewDelegate.showSuccessViewport();
                        }
                    }
                } else {
                    // Otherwise the names of all unbound devices go to the server, and the list is
                    // refreshed in its callback; two scanned devices give a two-name list.
                    List<String> deviceNo = new ArrayList<>();
                    for (Device device : mScanDeviceList) {
                        deviceNo.add(device.getName());
                    }
                    toJudgeDeviceCanToBind(deviceNo);
                }
            }
        }
    };

    /**
     * Every message on this handler, whatever its code, retries the scan; in this class only
     * sendCheckScan posts to it.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            startScanLock();
        }
    };

    /**
     * Builds a Device from a discovered adapter device and skips unnamed or unprefixed ones. A MAC
     * found in the bound list gets status 1 and joins mDeviceList; any other MAC gets status 3 and
     * joins mScanDeviceList. The contains checks drop repeat broadcasts for the same MAC, so each
     * MAC appears once per list.
     */
    private void addDevice(BluetoothDevice bleDevice) {
        String name = bleDevice.getName();
        String mac = bleDevice.getAddress();

        if (!TextUtils.isEmpty(name) && name.startsWith(PREFIX)) {
            device = new Device();
            device.setMac(mac);
            device.setName(name);

            // A match also copies the bound entry's id and name onto device.
            if (judgeInBindDeviceList(device)) {
                device.setAddStatus(1);
                if (!containsDevice(device)) {
                    mDeviceList.add(device);
                }
            } else {
                device.setAddStatus(3);
                if (!containsScanDeviceList(device)) {
                    mScanDeviceList.add(device);
                }
            }
        }
    }

    /**
     * Compares by MAC only, since bound entries take their stored name and the name can differ
     * from the broadcast one.
     */
    private boolean containsDevice(Device device) {
        for (Device listed : mDeviceList) {
            if (TextUtils.equals(listed.getMac(), device.getMac())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same MAC test as containsDevice, run against the unbound scan list.
     */
    private boolean containsScanDeviceList(Device device) {
        for (Device scanned : mScanDeviceList) {
            if (TextUtils.equals(scanned.getMac(), device.getMac())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取锁列表
     */
    @CheckPermission(permissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION
    }, message = R.string.check_location_permission, finish = true)
    private void getLockList() {
        // The body runs inside the CheckPermission aspect: it receives a closure over this
        // activity and the join point, and the closure reaches getLockList_aroundBody0. The
        // annotation names coarse location, the permission Android requires before it delivers
        // Bluetooth discovery results.
        try {
            JoinPoint point = Factory.makeJP(getLockListStaticPart, this, this);
            CheckPermissionAop aop = CheckPermissionAop.aspectOf();
            // GetLockListAroundClosure reads state[0] as the activity and state[1] as the join point.
            Object[] state = {this, point};
            // the aspect runs the body only once the permission is granted
            aop.checkPermission(new GetLockListAroundClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Checked throwables from the aspect pass through unchanged instead of being wrapped.
            throw rethrow(throwable);
        }
    }

    /**
     * Body of getLockList, reached only through GetLockListAroundClosure.run.
     */
    static final void getLockList_aroundBody0(DeviceAddActivity activity, JoinPoint point) {
        // Starting the Bluetooth flow is the whole body, so each getLockList call that passes the
        // permission check scans again.
        activity.openBleAndStartScan();
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown as is; the RuntimeException
        // return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }

    /**
     * 检查是否支持蓝牙,检查蓝牙是否开启,开启扫描
     */
    private void openBleAndStartScan() {
        // Without Bluetooth support the screen cannot work, so a non-cancelable dialog offers only
        // to exit.
        if (!BleUtils.isSupportBle()) {
            AlertDialog alertDialog = new AlertDialog.Builder(this).setMessage("您的设备不支持蓝牙功能,无法搜索设备！").setPositiveButton("退出", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            }).setCancelable(false).create();
            alertDialog.show();
        } else {
            if (!BleUtils.isBleOpened()) {
                // Asks the user to turn Bluetooth on; the answer arrives in onActivityResult under
                // REQUEST_ENABLE_BT.
                BleUtils.openBle(this, REQUEST_ENABLE_BT);
            } else {
                startScanLock();
            }
        }
    }

    @Override
    public void onRecyclerViewItemClick(Device dataBean, int pos) {
        // Only status 3 rows, not yet added, react to taps; status 1 and 2 rows ignore them.
        // Scanning and any queued retry stop, and the row switches to status 2 before the add
        // request is sent.
        if (dataBean.getAddStatus() == 3) {
            stopScanLock();
            dataBean.setAddStatus(2);
            RV_ClearAllDataAndAddDataList(mDeviceList);
            toAddDevice(dataBean);
        }
    }

    @Override
    public void onRecyclerViewItemLongClick(Device dataBean, int pos) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An accepted prompt starts scanning; a declined one closes the screen.
        if (requestCode == REQUEST_ENABLE_BT) {
            if (resultCode == RESULT_OK) {
                startScanLock();
            } else {
                finish();
            }
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The receiver is registered before the first scan so no discovery broadcast is missed;
        // onDestroy unregisters it.
        registerScan();
        // The list has no pull-to-refresh or paging, which is why onRefresh and onLoadMore are
        // empty; the rescan button serves instead.
        RV_ClosePullRefreshFunction();
        RV_CloseLoadingMoreFunction();
        // Must run before any show*Viewport call, since showEmptyViewport and showErrorViewport
        // use the viewports created here.
        mViewDelegate.registerLoader();

        Intent intent = getIntent();
        // judgeInBindDeviceList and toAddDevice both use this list.
        mBindDeviceList = (List<Device>) intent.getSerializableExtra("DeviceList");

        mViewDelegate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mViewDelegate != null) {
                    // Rescan: show loading, drop the last scan's results, then pass the permission
                    // check again.
                    mViewDelegate.showLoadingViewport();
                }
                mDeviceList.clear();
                mScanDeviceList.clear();
                getLockList();
            }
        }, R.id.device_add_scan_again_tv);

        getLockList();
    }

    /**
     * 判断扫描到的设备是否可以绑定
     *
     * @param list 设备名称列表
     */
    public void toJudgeDeviceCanToBind(List<String> list) {
        // On a server reply, accepted names are mapped back to scanned Device objects and appended
        // to mDeviceList, then the list and viewport refresh. A null or empty reply falls back to
        // listing only the bound devices, or the empty viewport if there are none. A failure shows
        // a toast and leaves the viewport as it was.
        OnResultListener<CanToBindDevice> onResultListener = new OnResultListener<CanToBindDevice>() {
            @Override
            public void onResult(CanToBindDevice success) {
                List<String> devices = success.getDevices();
                if (devices != null && devices.size() > 0) {
                    List<Device> deviceList = toRecombineData(devices);
                    mDeviceList.addAll(deviceList);
                    RV_ClearAllDataAndAddDataList(mDeviceList);
                    // A null view delegate only skips the viewport step; the list data is already
                    // replaced.
                    if (mViewDelegate == null) {
                        return;
                    }
                    mViewDelegate.showSuccessViewport();
                } else {
                    if (mDeviceList.size() == 0) {
                        if (mViewDelegate != null) {
                            mViewDelegate.showEmptyViewport();
                        }
                    } else {
                        RV_ClearAllDataAndAddDataList(mDeviceList);
                        if (mViewDelegate == null) {
                            return;
                        }
                        mViewDelegate.showSuccessViewport();
                    }
                }
            }

            @Override
            public void onFailed(String reason) {
                ToastUtils.showCommonToastFromBottom(DeviceAddActivity.this, reason);
            }
        };
        mModelDelegate.reqJudgeDeviceCanToBind(this, list, onResultListener);
    }

    /**
     * Matches returned names against scanned devices by name, in the server's order: reply [B, A]
     * with scans [A, B] gives [B, A]. A name shared by two scanned devices adds both.
     */
    private List<Device> toRecombineData(List<String> list) {
        List<Device> dataList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            for (int j = 0; j < mScanDeviceList.size(); j++) {
                if (TextUtils.equals(list.get(i), mScanDeviceList.get(j).getName())) {
                    dataList.add(mScanDeviceList.get(j));
                }
            }
        }
        return dataList;
    }

    @Override
    protected void onDestroy() {
        // Teardown mirrors onCreate: loader, receiver, then scanning and any queued retry.
        if (mViewDelegate != null) {
            mViewDelegate.unRegisterLoader();
        }
        unRegisterScan();
        stopScanLock();
        super.onDestroy();
    }

    private void registerScan() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothDevice.ACTION_FOUND);
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        registerReceiver(mReceiver, intentFilter);
    }

    private void unRegisterScan() {
        unregisterReceiver(mReceiver);
    }

    /**
     * 开始扫描，启动失败时延时重试
     */
    private void startScanLock() {
        // BleUtils.startScan returns false when the scan did not start; a retry is then queued
        // three seconds later, repeating until a start succeeds or stopScanLock runs.
        if (!BleUtils.startScan()) {
            sendCheckScan();
        }
    }

    private void stopScanLock() {
        BleUtils.stopScan();
        // Also drops a queued retry, so a pending message cannot restart scanning after a stop.
        mHandler.removeMessages(CHECK_SCAN);
    }

    private void sendCheckScan() {
        // Removing first keeps only one retry pending, even when this runs repeatedly.
        mHandler.removeMessages(CHECK_SCAN);
        mHandler.sendEmptyMessageDelayed(CHECK_SCAN, 3000);
    }

    /**
     * Adds one device by name. On success the row becomes status 1, the device joins
     * mBindDeviceList so a later rescan treats it as bound, and RxBus tells subscribers to refresh
     * statistics; on failure the row returns to status 3 so it can be tapped again.
     */
    private void toAddDevice(final Device device) {
        final AppCompatActivity activity = this;
        mModelDelegate.reqAddDevice(activity, device.getName(), new OnResultListener<String>() {
            @Override
            public void onResult(String success) {
                RxBus.getInstance().post(new NeedToRefreshStatistics());
                device.setAddStatus(1);
                mBindDeviceList.add(device);
                RV_ClearAllDataAndAddDataList(mDeviceList);
                ToastUtils.showCommonToastFromBottom(DeviceAddActivity.this, "添加设备成功");
            }

            @Override
            public void onFailed(String reason) {
                device.setAddStatus(3);
                RV_ClearAllDataAndAddDataList(mDeviceList);
                ToastUtils.showCommonToastFromBottom(DeviceAddActivity.this, reason);
            }
        });
    }

    /**
     * On a MAC match, overwrites device's id and name with the bound entry's, so rows for bound
     * devices show the stored name.
     */
    private boolean judgeInBindDeviceList(Device device) {
        for (Device bound : mBindDeviceList) {
            if (TextUtils.equals(bound.getMac(), device.getMac())) {
                device.setId(bound.getId());
                device.setName(bound.getName());
                return true;
            }
        }
        return false;
    }
}
