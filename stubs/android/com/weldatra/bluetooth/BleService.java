// Stand-in for the lock device and its Bluetooth service (com.weldatra.bluetooth.BleService). The
// lock's radio protocol is not known, so this service plays the lock: it takes the lock named by the
// start extras (bind_lock_id, mac, pin, name), links to it through the host's Bluetooth adapter, and
// reports as the screens' receivers read it, with context broadcasts:
//   moon.com.qbox.bluetooth.connect      int "connection": 0 not connected, 1 connected, 2 reconnecting
//   moon.com.qbox.bluetooth.init         int "init": 4 when the lock is ready
//   moon.com.qbox.bluetooth.readBattery  byte "read_power": the lock's battery percentage
//   moon.com.qbox.bluetooth.monitor      String "lock_id" and MonitorState "monitor" of a touched box
//   moon.com.qbox.bluetooth.open         OpenState "open": the result of opening the touched box
// Its input is a box touch: an Intent to this service with action ACTION_TOUCH_BOX and the box's
// lock number in EXTRA_LOCK_ID (optionally a MonitorState in EXTRA_MONITOR to set that box's state,
// e.g. LOCK_ABNORMAL for a broken box). Boxes start closed (LOCK_UNOPENED) and stay open once opened.
package com.weldatra.bluetooth;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class BleService extends Service {

    public static final String ACTION_TOUCH_BOX = "com.weldatra.bluetooth.TOUCH_BOX";
    public static final String EXTRA_LOCK_ID = "lock_id";
    public static final String EXTRA_MONITOR = "monitor";

    private static final String TAG = "BleService";

    private static final String ACTION_CONNECT = "moon.com.qbox.bluetooth.connect";
    private static final String ACTION_INIT = "moon.com.qbox.bluetooth.init";
    private static final String ACTION_READ_BATTERY = "moon.com.qbox.bluetooth.readBattery";
    private static final String ACTION_MONITOR = "moon.com.qbox.bluetooth.monitor";
    private static final String ACTION_OPEN = "moon.com.qbox.bluetooth.open";

    private static final int CONNECTION_NONE = 0;
    private static final int CONNECTION_OK = 1;
    private static final int CONNECTION_RETRY = 2;
    private static final int INIT_READY = 4;

    public class BleServiceBinder extends Binder {
        public BleService getService() {
            return BleService.this;
        }
    }

    private final IBinder mBinder = new BleServiceBinder();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    // the lock named by the start extras
    private String mBindLockId;
    private String mMac;
    private String mPin;
    private String mName;

    private boolean mConnected;
    private int mBattery = 100;

    /** State of each box's lock, by lock number; boxes not in it are closed. */
    private final Map<String, MonitorState> mBoxes = new HashMap<>();
    private String mTouchedLockId;

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_TOUCH_BOX.equals(intent.getAction())) {
            touchBox(intent.getStringExtra(EXTRA_LOCK_ID), (MonitorState) intent.getSerializableExtra(EXTRA_MONITOR));
        } else if (intent != null && intent.hasExtra("mac")) {
            Bundle extras = intent.getExtras();
            Object id = extras.get("bind_lock_id");
            mBindLockId = id == null ? null : String.valueOf(id);
            mMac = extras.getString("mac");
            mPin = extras.getString("pin");
            mName = extras.getString("name");
            mConnected = false;
            connect();
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        mConnected = false;
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /** Opens the box touched last. */
    public void openLock() {
        if (!mConnected || mTouchedLockId == null) {
            send(new Intent(ACTION_OPEN).putExtra("open", OpenState.LOCK_UNRESPONSIVE));
            return;
        }
        if (boxState(mTouchedLockId) == MonitorState.LOCK_ABNORMAL) {
            send(new Intent(ACTION_OPEN).putExtra("open", OpenState.LOCK_ABNORMAL));
            return;
        }
        mBoxes.put(mTouchedLockId, MonitorState.LOCK_OPENED);
        mBattery = Math.max(0, mBattery - 1);
        send(new Intent(ACTION_OPEN).putExtra("open", OpenState.OPEN_SUCCESS));
    }

    public void startOpenLock() {
        openLock();
    }

    public void readBattery() {
        if (mConnected) {
            send(new Intent(ACTION_READ_BATTERY).putExtra("read_power", (byte) mBattery));
        }
    }

    public void reconnect() {
        send(new Intent(ACTION_CONNECT).putExtra("connection", CONNECTION_RETRY));
        mConnected = false;
        connect();
    }

    public void disconnect() {
        mConnected = false;
        mTouchedLockId = null;
        send(new Intent(ACTION_CONNECT).putExtra("connection", CONNECTION_NONE));
    }

    /** Answers the lock's pairing request with its PIN; requests from other devices are left alone. */
    public void pair(BluetoothDevice device) {
        if (device != null && mPin != null && device.getAddress().equalsIgnoreCase(mMac)) {
            device.setPin(mPin.getBytes());
        }
    }

    public void pairDevice(BluetoothDevice device) {
        pair(device);
    }

    public void handlePairingRequest(BluetoothDevice device) {
        pair(device);
    }

    /**
     * Links to the lock: with no adapter, Bluetooth off, or no valid address the link fails
     * ("connection" 0); otherwise it is connected and then ready ("init" 4).
     */
    private void connect() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        String mac = mMac == null ? null : mMac.toUpperCase();
        if (adapter == null || !adapter.isEnabled() || mac == null || !BluetoothAdapter.checkBluetoothAddress(mac)) {
            send(new Intent(ACTION_CONNECT).putExtra("connection", CONNECTION_NONE));
            return;
        }
        mConnected = true;
        Log.i(TAG, "linked to lock " + mName + " (" + mBindLockId + ", " + adapter.getRemoteDevice(mac).getAddress() + ")");
        send(new Intent(ACTION_CONNECT).putExtra("connection", CONNECTION_OK));
        send(new Intent(ACTION_INIT).putExtra("init", INIT_READY));
    }

    /** A box touched with the lock device reports its lock number and state while linked. */
    private void touchBox(String lockId, MonitorState state) {
        if (lockId == null) return;
        if (state != null) {
            mBoxes.put(lockId, state);
        }
        if (!mConnected) return;
        mTouchedLockId = lockId;
        send(new Intent(ACTION_MONITOR).putExtra("lock_id", lockId).putExtra("monitor", boxState(lockId)));
    }

    private MonitorState boxState(String lockId) {
        MonitorState state = mBoxes.get(lockId);
        return state == null ? MonitorState.LOCK_UNOPENED : state;
    }

    /** Broadcasts after the current call returns, in order. */
    private void send(final Intent intent) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                sendBroadcast(intent);
            }
        });
    }
}
