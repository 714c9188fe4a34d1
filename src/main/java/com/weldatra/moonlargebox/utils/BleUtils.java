package com.weldatra.moonlargebox.utils;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

/**
 * The device's Bluetooth adapter: support, switching on, and classic discovery. Found devices and
 * the start and end of a discovery arrive as the adapter's broadcasts (ACTION_FOUND,
 * ACTION_DISCOVERY_STARTED, ACTION_DISCOVERY_FINISHED).
 */
public class BleUtils {

    public static boolean isSupportBle() {
        return BluetoothAdapter.getDefaultAdapter() != null;
    }

    public static boolean isBleOpened() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /**
     * Asks the user to switch Bluetooth on; the answer comes back under requestCode.
     */
    public static void openBle(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), requestCode);
    }

    /**
     * Starts a discovery, ending one that is still running. False when it could not start.
     */
    public static boolean startScan() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            return false;
        }
        if (adapter.isDiscovering()) {
            adapter.cancelDiscovery();
        }
        return adapter.startDiscovery();
    }

    public static void stopScan() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && adapter.isDiscovering()) {
            adapter.cancelDiscovery();
        }
    }
}
