/*
 * Covers the lock-device screens using LockScreenTest's helpers: the bound list, the detail
 * reached from a row, unbinding through a confirm dialog, and adding devices found by Bluetooth
 * discovery. openList signs in and waits for the seeded device's row before returning its
 * controller. openAdd builds on openList after granting location permission and enabling the
 * adapter. discover broadcasts the found devices and the end of discovery, after which the add
 * screen shows rows with each device's binding status. Connection state and battery come from
 * CacheDataManager and a shared preference, which tests set before opening.
 */
package com.weldatra.moonlargebox.device;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.weldatra.basics.utils.SpUtils;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.app.settings.device.BindDeviceListActivity;
import com.weldatra.moonlargebox.app.settings.device.DeviceAddActivity;
import com.weldatra.moonlargebox.app.settings.device.DeviceMessActivity;
import com.weldatra.moonlargebox.docker.LockScreenTest;
import com.weldatra.moonlargebox.utils.CacheDataManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My lock devices, adding one found by Bluetooth discovery, its detail and unbinding. */
public class DeviceTest extends LockScreenTest {

    /**
     * Returns the controller rather than the activity, so callers can open screens started from it
     * or restart it.
     */
    private ActivityController<BindDeviceListActivity> openList() {
        signIn("13800000001");
        ActivityController<BindDeviceListActivity> list = Robolectric.buildActivity(BindDeviceListActivity.class).setup();
        // Rows load asynchronously from the server, so the list is polled until the seeded
        // device's row exists.
        waitUntil(() -> row(list.get().findViewById(R.id.xrecyclerview), "前台1号") != null);
        return list;
    }

    private View row(BindDeviceListActivity list, String text) {
        return row((RecyclerView) list.findViewById(R.id.xrecyclerview), text);
    }

    @Test
    public void myLockDevicesAreListed() {
        BindDeviceListActivity list = openList().get();
        View row = row(list, "前台1号");
        // With no connection cached, the row shows unconnected and unknown battery, and the count
        // text gives one bound device.
        assertEquals("未连接", ((TextView) row.findViewById(R.id.tv_device_connection)).getText().toString());
        assertEquals("电量未知", ((TextView) row.findViewById(R.id.adapter_item_device_electric_quantity_tv)).getText().toString());
        assertEquals("1", text(list, R.id.tv_device_number));
    }

    @Test
    public void connectedDeviceShowsItsBatteryAndCannotBeUnbound() {
        // as the open-box tab leaves them while device 1 is connected
        CacheDataManager.getInstance().setHasDeviceConnected(true);
        // Both cache values must be set before the list opens. The battery text comes from the
        // "power" preference, so 85 shows as "85%".
        CacheDataManager.getInstance().setConnectedDeviceId(1);
        SpUtils.putInt(app, "power", 85);
        ActivityController<BindDeviceListActivity> list = openList();
        View row = row(list.get(), "前台1号");
        assertEquals("已连接", ((TextView) row.findViewById(R.id.tv_device_connection)).getText().toString());
        assertEquals("85%", ((TextView) row.findViewById(R.id.adapter_item_device_electric_quantity_tv)).getText().toString());

        row.performClick();
        DeviceMessActivity detail = open(list, DeviceMessActivity.class).get();
        assertEquals("已连接", text(detail, R.id.tv_device_state));
        assertEquals("85%", text(detail, R.id.activity_device_mess_electric_quantity_tv));
        // A connected device hides the unbind button on the detail screen.
        assertEquals(View.GONE, detail.findViewById(R.id.btn_unbind).getVisibility());
    }

    @Test
    public void unbindingFreesTheDevice() {
        ActivityController<BindDeviceListActivity> list = openList();
        row(list.get(), "前台1号").performClick();
        DeviceMessActivity detail = open(list, DeviceMessActivity.class).get();
        assertEquals("QHIOT0001A2B", text(detail, R.id.tv_device_name));
        assertEquals("未连接", text(detail, R.id.tv_device_state));

        detail.findViewById(R.id.btn_unbind).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment confirm = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("MoonBoxAlertDialog");
        // The confirm dialog's message names the device number.
        assertEquals("是否确定与设备QHIOT0001A2B解绑", ((TextView) confirm.getDialog()
                .findViewById(R.id.dialog_moonbox_alert_spannable_content_tv)).getText().toString());
        confirm.getDialog().findViewById(R.id.dialog_moonbox_alert_spannable_positive_btn).performClick();
        waitUntil(detail::isFinishing);
        assertEquals("解绑成功！", ShadowToast.getTextOfLatestToast());
        // Unbinding clears the lock's accountId on the server to an empty string.
        assertEquals("", server.find("locks", "id", "1").get("accountId").getAsString());

        // back on the list, it reloads and shows no device
        list.restart().resume();
        // After restart and resume, the list reloads and must show its empty layout.
        waitUntil(() -> list.get().findViewById(R.id.activity_bind_device_list_empty_ll).getVisibility() == View.VISIBLE);
    }

    /** From the list's add button to the add screen, which starts a discovery at once. */
    private DeviceAddActivity openAdd() {
        // Location permission and an enabled adapter are both needed for the add screen to start
        // discovery when it opens, which the assert below checks.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        ActivityController<BindDeviceListActivity> list = openList();
        list.get().findViewById(R.id.activity_bind_device_list_add_btn).performClick();
        DeviceAddActivity add = open(list, DeviceAddActivity.class).get();
        assertTrue(BluetoothAdapter.getDefaultAdapter().isDiscovering());
        return add;
    }

    /** The host's adapter finds these devices (mac, name, ...) and ends the discovery. */
    private void discover(String... macsAndNames) {
        // Arguments are read as mac and name pairs, so an odd count indexes past the end and
        // throws.
        for (int i = 0; i < macsAndNames.length; i += 2) {
            BluetoothDevice device = ShadowBluetoothDevice.newInstance(macsAndNames[i]);
            shadowOf(device).setName(macsAndNames[i + 1]);
            app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        }
        // Discovery ends with this broadcast. Idling the main looper delivers the queued
        // broadcasts to the screen's receivers.
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String status(View row) {
        return ((TextView) row.findViewById(R.id.adapter_item_device_add_connection_tv)).getText().toString();
    }

    @Test
    public void foundDeviceIsAdded() {
        DeviceAddActivity add = openAdd();
        RecyclerView rows = add.findViewById(R.id.xrecyclerview);
        discover("00:11:22:AA:00:01", "QHIOT0001A2B", "00:11:22:AA:00:02", "QHIOT0002C3D",
                "00:11:22:AA:00:03", "QHIOT0003E4F", "00:11:22:AA:00:04", "MI Band");
        waitUntil(() -> row(rows, "QHIOT0002C3D") != null);
        // Only two names reach the server: the device already bound and the name that does not
        // look like a lock are left out of the request.
        assertEquals("[\"QHIOT0002C3D\",\"QHIOT0003E4F\"]", server.lastRequest("15009104").param("devices"));
        assertEquals("已添加", status(row(rows, "QHIOT0001A2B")));
        assertEquals("点击添加", status(row(rows, "QHIOT0002C3D")));
        // QHIOT0003E4F was sent in the request but still gets no row.
        assertNull(row(rows, "QHIOT0003E4F"));

        row(rows, "QHIOT0002C3D").performClick();
        waitUntil(() -> "添加设备成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("QHIOT0002C3D", server.lastRequest("15009103").param("deviceNo"));
        // Adding binds lock 2 to account 1 on the server, and the row's status changes to added.
        assertEquals("1", server.find("locks", "id", "2").get("accountId").getAsString());
        assertEquals("已添加", status(row(rows, "QHIOT0002C3D")));
    }

    @Test
    public void deviceTakenMeanwhileStaysToAdd() {
        DeviceAddActivity add = openAdd();
        RecyclerView rows = add.findViewById(R.id.xrecyclerview);
        discover("00:11:22:AA:00:02", "QHIOT0002C3D");
        waitUntil(() -> row(rows, "QHIOT0002C3D") != null);
        // The lock is bound to another account after its row appeared, so the add is refused and
        // the row keeps its add status.
        server.find("locks", "id", "2").addProperty("accountId", "2");

        row(rows, "QHIOT0002C3D").performClick();
        waitUntil(() -> "该设备已被其他用户绑定".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("点击添加", status(row(rows, "QHIOT0002C3D")));
    }

    @Test
    public void withoutBluetoothTheScreenCloses() {
        // With Bluetooth unsupported, the add screen shows an alert on creation instead of
        // discovering. It is opened directly with an empty DeviceList extra rather than through
        // the list.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        signIn("13800000001");
        DeviceAddActivity add = Robolectric.buildActivity(DeviceAddActivity.class,
                new Intent(app, DeviceAddActivity.class).putExtra("DeviceList", new java.util.ArrayList<>())).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertEquals("您的设备不支持蓝牙功能,无法搜索设备！",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The screen stays open until the alert's positive button is pressed and the looper has
        // run.
        assertFalse(add.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(add.isFinishing());
    }
}
