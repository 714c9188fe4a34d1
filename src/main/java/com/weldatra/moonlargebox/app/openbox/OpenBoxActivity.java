/*
 * Drives opening a box over Bluetooth for the BindLock passed in the intent. The activity binds to
 * BleService and listens for its connect, monitor and open broadcasts. When a lock is reported, it
 * asks the server whether that lock may be opened; if so it tells the service to open it or
 * reports the outcome through openUpload. mOpenLock holds the box being handled and blocks further
 * monitor events until the upload answers or the server refuses. Any open result other than
 * success shows a Yes/No dialog. The receiver is registered only between onResume and onPause.
 */
package com.weldatra.moonlargebox.app.openbox;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.WindowManager;

import com.weldatra.basics.utils.Go;
import com.weldatra.bluetooth.BleConnectView;
import com.weldatra.bluetooth.BleService;
import com.weldatra.bluetooth.MonitorState;
import com.weldatra.bluetooth.OpenState;
import com.weldatra.http.none.SuccessNoneBean;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.dialog.MoonBoxAlertDialog;
import com.weldatra.moonlargebox.entity.BindLock;
import com.weldatra.moonlargebox.entity.BoxOpenLock;
import com.weldatra.moonlargebox.utils.OnResultListener;
import com.weldatra.moonlargebox.utils.ToastUtils;
import com.weldatra.mvp.presenter.ActivityPresenterDelegate;
import com.weldatra.mvp.route.MVPRouter;

/**
 * 打开箱子
 *
 */

@MVPRouter(modelDelegate = OpenBoxModel.class, viewDelegate = OpenBoxView.class)
public class OpenBoxActivity extends ActivityPresenterDelegate<OpenBoxModel, OpenBoxView> {

    /**
     * Set in onServiceConnected and null until the service has connected.
     */
    private BleService mBleService;

    /**
     * Box currently being opened; while non-null, openBoxCollectExpress ignores new monitor
     * events.
     */
    private BoxOpenLock mOpenLock;

    /**
     * Asks the user whether the box opened; "Yes" reports OPEN_SUCCESS and "No" reports OPEN_FAIL.
     */
    private MoonBoxAlertDialog mMoonBoxAlertDialog;

    /**
     * Its id is sent as deviceId in both the lock query and the result upload.
     */
    private BindLock mBindLock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBindLock = (BindLock) getIntent().getSerializableExtra("BindLock");
        if (null != mBindLock) {
            Intent intent = new Intent(this, BleService.class);
            bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        }

        // Only the pairing request and the three custom actions for connect, monitor and open have
        // branches in BleEventReceiver; the other actions are received and ignored.
        filterBle = new IntentFilter();
        filterBle.addAction(BluetoothDevice.ACTION_FOUND);
        filterBle.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filterBle.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
        filterBle.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filterBle.addAction("moon.com.qbox.bluetooth.connect");
        filterBle.addAction("moon.com.qbox.bluetooth.init");
        filterBle.addAction("moon.com.qbox.bluetooth.monitor");
        filterBle.addAction("moon.com.qbox.bluetooth.open");

        bluetoothReceiver = new BleEventReceiver();
        mBleIntent = new Intent(OpenBoxActivity.this, BleService.class);
        // Keeps the screen on while this window is visible, so the display stays on during pairing
        // and opening.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        bindService(mBleIntent, mConnection, Context.BIND_AUTO_CREATE);

        mViewDelegate.setOnReconnectListener(new BleConnectView.OnReconnectListener() {
            @Override
            public void onReconnect(View view) {
                // The status changes to reconnecting before the request is sent, so the user sees
                // feedback even if the service answers slowly.
                mViewDelegate.changeToReconnectStatus();
                mBleService.reconnect();
            }
        });

        mMoonBoxAlertDialog = new MoonBoxAlertDialog.MoonBoxAlertDialogBuilder()
                .setTitle("开箱")
                .setMessage("是否开箱成功?")
                .setPositiveButton("是", new MoonBoxAlertDialog.ButtonClickListener() {

                    @Override
                    public void onClick(DialogFragment dialog, View v) {
                        // Does nothing if the box was already released by an upload answer or a
                        // refusal.
                        if (null != mOpenLock) {
                            openUpload(OpenState.OPEN_SUCCESS);
                        }
                    }
                })
                .setNegativeButton("否",new MoonBoxAlertDialog.ButtonClickListener() {
                    @Override
                    public void onClick(DialogFragment dialog, View v) {
                        // openUpload reads the box id synchronously before the next line clears
                        // mOpenLock, so the request still carries it while new monitor events are
                        // no longer blocked.
                        openUpload(OpenState.OPEN_FAIL);
                        mOpenLock = null;
                    }
                })
                .build();
        // If the dialog could be dismissed without a choice, mOpenLock would stay set and every
        // later monitor event would be ignored.
        mMoonBoxAlertDialog.setCancelable(false);
        mViewDelegate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转开箱记录页面
                Go.startActivity(OpenBoxActivity.this, OpenBoxRecordActivity.class);
            }
        }, R.id.open_box_record_iv);

    }

    @Override
    protected void onDestroy() {
        if (null != mConnection) {
            unbindService(mConnection);
        }
        super.onDestroy();
    }

    /**
     * 上报开箱结果
     *
     */
    private void openUpload(final OpenState state) {
        if (null == mOpenLock) {
            return;
        }
        // Both the success and failure callbacks clear mOpenLock, so the gate on new monitor
        // events opens whatever the server answers; only an OPEN_SUCCESS report shows a toast.
        mModelDelegate.openBoxUpload(OpenBoxActivity.this, String.valueOf(mOpenLock.getBoxId()), String.valueOf(mBindLock.id), state, new OnResultListener<SuccessNoneBean>() {
            @Override
            public void onResult(SuccessNoneBean result) {
                mOpenLock = null;
                if (OpenState.OPEN_SUCCESS.equals(state)) {
                    ToastUtils.showCommonToastFromBottom(OpenBoxActivity.this, "开箱成功");
                }
            }
            @Override
            public void onFailed(String msg) {
                mOpenLock = null;
            }
        });
    }

    /**
     * 根据锁编号请求开箱信息，并按锁的状态处理
     *
     * @param lock_id 锁编号
     */
    private void openBoxCollectExpress(final String lock_id, final MonitorState monitor) {
        // Monitor events are dropped while the dialog waits for an answer, while a box is in
        // progress, or when no BindLock was passed in.
        if (mMoonBoxAlertDialog.isShowing()) {
            return;
        }
        if (null != mOpenLock || null == mBindLock) {
            return;
        }
        mModelDelegate.reqOpenBoxCollectExpressLock(OpenBoxActivity.this, lock_id, String.valueOf(mBindLock.id), new OnResultListener<BoxOpenLock>() {

            @Override
            public void onResult(BoxOpenLock result) {
                // Stored before branching so the openUpload calls below have a box id to send.
                mOpenLock = result;
                if (result.isCanOpen()) {
                    // Traces: if the lock is already open (LOCK_OPENED), success is reported at
                    // once. If it is closed (LOCK_UNOPENED), the service opens it and the result
                    // arrives as an "open" broadcast. Any other state, including null, is reported
                    // as LOCK_ABNORMAL.
                    if (monitor == MonitorState.LOCK_OPENED) {
                        openUpload(OpenState.OPEN_SUCCESS);
                    } else if (monitor == MonitorState.LOCK_UNOPENED) {
                        mBleService.openLock();
                    } else {
                        openUpload(OpenState.LOCK_ABNORMAL);
                        ToastUtils.showCommonToastFromBottom(OpenBoxActivity.this, "箱子已经损坏,请联系客服人员");
                    }
                } else if (result.isUsed()) {
                    ToastUtils.showCommonToastFromBottom(OpenBoxActivity.this, "已开箱成功");
                }
                // When the server refuses, mOpenLock is released here so the next box's monitor
                // event is handled.
                if (!result.isCanOpen()) mOpenLock = null;// 不开箱, 不挡住下一个箱子
            }

           @Override
            public void onFailed(String msg) {
                // mOpenLock was never set on this path, so the next monitor event is processed
                // normally.
                ToastUtils.showCommonToastFromBottom(OpenBoxActivity.this, msg);
            }
        });
    }

    class BleEventReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_PAIRING_REQUEST.equals(action)) {
                BluetoothDevice mDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                try {
                    // Stops lower-priority receivers from handling the pairing request before the
                    // service pairs the device itself.
                    abortBroadcast();
                    mBleService.pair(mDevice);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if ("moon.com.qbox.bluetooth.connect".equals(action)) {
                // 0 means not connected, 1 connected and 2 reconnecting; a missing extra reads as
                // 0, and any other value leaves the status unchanged.
                int state = intent.getIntExtra("connection", 0);
                switch (state) {
                    case 0:
                        mViewDelegate.changeToNotConnectStatus();
                        break;
                    case 1:
                        mViewDelegate.changeToConnectStatus();
                        break;
                    case 2:
                        mViewDelegate.changeToReconnectStatus();
                        break;
                }

            } else if ("moon.com.qbox.bluetooth.monitor".equals(action)) {
                String lock_id = intent.getStringExtra("lock_id");
                MonitorState monitor = (MonitorState) intent.getSerializableExtra("monitor");
                openBoxCollectExpress(lock_id, monitor);
            } else if ("moon.com.qbox.bluetooth.open".equals(action)) {
                OpenState open = (OpenState) intent.getSerializableExtra("open");
                // Success is uploaded only while a box is in progress. Every other outcome,
                // including a null extra, shows the confirmation dialog, but only if it is not
                // already on screen.
                if (open == OpenState.OPEN_SUCCESS) {
                    if (null != mOpenLock) {
                        openUpload(OpenState.OPEN_SUCCESS);
                    }
                } else if (open == OpenState.OPEN_FAIL) {
                    if (!mMoonBoxAlertDialog.isShowing()) {
                        mMoonBoxAlertDialog.show(getSupportFragmentManager(), "MoonBoxAlertDialog");
                    }
                } else if (open == OpenState.LOCK_UNRESPONSIVE) {
                    if (!mMoonBoxAlertDialog.isShowing()) {
                        mMoonBoxAlertDialog.show(getSupportFragmentManager(), "MoonBoxAlertDialog");
                    }
                } else {
                    if (!mMoonBoxAlertDialog.isShowing()) {
                        mMoonBoxAlertDialog.show(getSupportFragmentManager(), "MoonBoxAlertDialog");
                    }
                }
            }
        }
    }

    // ble
    private Intent mBleIntent;
    private IntentFilter filterBle;
    private BleEventReceiver bluetoothReceiver;
    /**
     * Only stores the bound service; a disconnect leaves mBleService as it was.
     */
    private ServiceConnection mConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
            BleService.BleServiceBinder binder = (BleService.BleServiceBinder) service;
            mBleService = binder.getService();
        }

        public void onServiceDisconnected(ComponentName className) {

        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Must stay paired with the unregisterReceiver call in onPause, because unregistering a
        // receiver that is not registered throws IllegalArgumentException; broadcasts sent while
        // paused are missed.
        registerReceiver(bluetoothReceiver, filterBle);

    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(bluetoothReceiver);
    }
}
