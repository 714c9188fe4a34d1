/*
 * Runs MainActivity's open-box tab against a real BleService built in host(). Robolectric's
 * bindService is pointed at that service's binder, while startService intents are only recorded,
 * so startedLock() drains them and hands the ones for BleService to onStartCommand. A lock gets
 * connected either through BleListActivity, fed with discovery broadcasts by found(), or by
 * post(), which builds a BindLock from the server's lock record and posts it on RxBus. touch() has
 * the service report a touched box, then waits for the expected toasts. startMain has to run
 * before connect, whose wait reads the hint view that startMain fetches; close() destroys the
 * activity after each test.
 */
package com.weldatra.moonlargebox.app.main;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.weldatra.bluetooth.BleService;
import com.weldatra.bluetooth.MonitorState;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.ServerTest;
import com.weldatra.moonlargebox.app.blelist.BleListActivity;
import com.weldatra.moonlargebox.app.docker.ReturnGoodsExplainActivity;
import com.weldatra.moonlargebox.app.error.BoxBrokenActivity;
import com.weldatra.moonlargebox.app.error.BoxErrorActivity;
import com.weldatra.moonlargebox.app.error.KeyErrorActivity;
import com.weldatra.moonlargebox.dialog.MoonBoxAlertLevelDialog;
import com.weldatra.moonlargebox.dialog.OpenBoxHelperDialog;
import com.weldatra.moonlargebox.entity.BindLock;
import com.weldatra.moonlargebox.entity.RxBusEntity.bluetooth.BleChooseDevice;
import com.weldatra.moonlargebox.utils.CacheDataManager;
import com.weldatra.moonlargebox.utils.RxBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Req;

import static com.weldatra.moonlargebox.Views.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The open-box tab with the lock device: choose a nearby lock, connect it, open boxes by touching
 * them, identify touched boxes for the report screens, the help dialog and the return-goods link.
 * The host runs the lock's service (BleService) and its radio.
 */
public class OpenBoxTest extends ServerTest {

    /**
     * The one service instance every bind returns and every forwarded start reaches, built anew
     * before each test.
     */
    private BleService lock;
    private ActivityController<MainActivity> main;
    /**
     * The tab's connection hint: its text tells whether a lock is connected, and once one is it
     * ends with the battery level.
     */
    private TextView hint;

    @Before
    public void host() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CAMERA);
        // Bluetooth starts enabled; tests that need it off switch it off themselves.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // binding the lock's service gives this one
        lock = Robolectric.buildService(BleService.class).create().get();
        // Binding the BleService component returns this instance's binder, so the activity and the
        // test share one service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BleService.class), lock.onBind(null));
    }

    @After
    public void close() {
        if (main != null) {
            main.pause().stop().destroy();
        }
    }

    @Test
    public void choosingANearbyLockConnectsIt() {
        startMain();
        assertEquals("开锁器未连接，点击连接开锁器", hint.getText().toString());

        hint.performClick();
        // Tapping the hint starts the list for a result; the test builds the list itself from that
        // intent.
        Intent toList = shadowOf(main.get()).getNextStartedActivityForResult().intent;
        ActivityController<BleListActivity> list = Robolectric.buildActivity(BleListActivity.class, toList).setup();
        found("00:11:22:AA:00:01", "QHIOT0001A2B");
        // Of the two devices found, only one ends up in the list, and the server is asked about
        // QHIOT0001A2B under 15009107.
        found("00:11:22:BB:00:09", "Headset");
        ListView devices = list.get().findViewById(R.id.listView);
        waitUntil(() -> devices.getAdapter().getCount() == 1);
        assertEquals("QHIOT0001A2B", server.lastRequest("15009107").param("deviceNo"));

        shadowOf(devices).performItemClick(0);
        idle();
        DialogFragment confirm = (DialogFragment) list.get().getSupportFragmentManager()
                .findFragmentByTag(MoonBoxAlertLevelDialog.class.getName());
        // The confirmation names the device number with the server's name for it in parentheses.
        assertTrue(texts(confirm.getDialog().getWindow().getDecorView()).contains("确认使用\nQHIOT0001A2B(前台1号)\n的开锁器吗"));
        confirm.getDialog().findViewById(R.id.abtn_ok).performClick();
        // Confirming finishes the list and makes the app start BleService; startedLock forwards
        // that start to the service.
        waitUntil(() -> list.get().isFinishing() && startedLock());
        // Once linked, the hint shows the device number's last four characters, 1A2B, and a
        // battery level of 100%.
        waitUntil(() -> hint.getText().toString().equals("1A2B已连接，100%电量"));
    }

    @Test
    public void theLockListTellsWhenBluetoothIsMissingOffOrBusy() {
        signIn("13800000001");
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Discovery is already running when the list opens, so a rescan click only shows a toast.
        adapter.startDiscovery();
        ActivityController<BleListActivity> list = Robolectric.buildActivity(BleListActivity.class).setup();
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED));
        idle();
        list.get().findViewById(R.id.ble_list_rescan_ll).performClick();
        assertEquals("正在扫描请稍等", ShadowToast.getTextOfLatestToast());
        // A finished discovery with nothing found shows the empty view.
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        idle();
        assertEquals(View.VISIBLE, list.get().findViewById(R.id.ble_no_data_View).getVisibility());
        list.pause().stop().destroy();

        // Bluetooth off: the user is asked to switch it on, and refusing closes the list
        shadowOf(adapter).setEnabled(false);
        list = Robolectric.buildActivity(BleListActivity.class).setup();
        // With Bluetooth off the list asks for ACTION_REQUEST_ENABLE, and a cancelled answer
        // finishes it.
        Intent ask = shadowOf(list.get()).getNextStartedActivityForResult().intent;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, ask.getAction());
        shadowOf(list.get()).receiveResult(ask, Activity.RESULT_CANCELED, null);
        assertTrue(list.get().isFinishing());

        // The support flag is static, so the finally block restores it for later tests.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        try {
            list = Robolectric.buildActivity(BleListActivity.class).setup();
            idle();
            assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                    .contains("您的设备不支持蓝牙功能,无法使用开锁器！"));
        } finally {
            ShadowBluetoothAdapter.setIsBluetoothSupported(true);
        }
    }

    @Test
    public void touchingABoxOpensItAndRecordsTheOpen() {
        startMain();
        connect("QHIOT0001A2B");

        touch("LK10001", null, "开箱成功");
        // The open is asked for under 15011001 with device id 1, then uploaded under 15011002 as a
        // successful package open of box 1, which the server marks used and records as an open of
        // MB10001 for store 1.
        assertEquals("1", server.lastRequest("15011001").param("deviceId"));
        Req upload = server.lastRequest("15011002");
        assertEquals("1", upload.param("boxId"));
        assertEquals("OPEN_SUCCESS", upload.param("state"));
        assertEquals("PACKAGE", upload.param("openType"));
        assertTrue(server.find("boxes", "id", "1").get("used").getAsBoolean());
        JsonObject open = server.find("opens", "boxId", "1");
        assertEquals("MB10001", open.get("boxNo").getAsString());
        assertEquals("1", open.get("storeId").getAsString());
        // the counts are asked for again
        waitUntil(() -> {
            java.util.List<Req> all = server.requests();
            // Only requests from the upload onward count, so a counts request sent before the open
            // doesn't satisfy the wait.
            return all.subList(all.indexOf(upload), all.size()).stream().anyMatch(r -> r.api.equals("15012001"));
        });
    }

    @Test
    public void aBoxTouchedWhileAnotherTabShowsIsNotOpened() {
        startMain();
        connect("QHIOT0001A2B");
        main.get().findViewById(R.id.main_mall_ll).performClick();
        idle();
        main.pause().resume();
        // LK10003 is touched while the mall tab shows; afterwards there is a single open request
        // and box 3 is still unused.
        touch("LK10003", null);
        idle();
        main.get().findViewById(R.id.main_open_box_ll).performClick();
        idle();
        touch("LK10001", null, "开箱成功");
        assertEquals(1, server.requests().stream().filter(r -> r.api.equals("15011001")).count());
        assertFalse(server.find("boxes", "id", "3").get("used").getAsBoolean());
    }

    @Test
    public void openedBrokenAndStuckBoxesAreToldApart() {
        startMain();
        connect("QHIOT0001A2B");

        // opened earlier: told so, and the next box still opens
        touch("LK10004", null, "已开箱成功");
        // After a box reported as opened earlier, the next box still opens normally.
        touch("LK10001", null, "开箱成功");

        // the lock reads the box's lock as broken
        touch("LK10002", MonitorState.LOCK_ABNORMAL, "箱子已经损坏,请联系客服人员", "开箱失败");
        // A box reported LOCK_ABNORMAL is marked broken on the server, and the upload carries that
        // state.
        assertTrue(server.find("boxes", "id", "2").get("broken").getAsBoolean());
        assertEquals("LOCK_ABNORMAL", server.lastRequest("15011002").param("state"));

        // the box is already open when touched: reported opened without opening it again
        touch("LK10003", MonitorState.LOCK_OPENED, "开箱成功");
        // A box already open when touched is still recorded as used.
        assertTrue(server.find("boxes", "id", "3").get("used").getAsBoolean());

        // an unknown box: the server's refusal
        touch("LK99999", null, "未查询到该箱子");
    }

    @Test
    public void aLockThatCannotLinkLeavesTheTabUnconnected() {
        startMain();
        // Bluetooth goes off after the launch: post still has the service started, but the link
        // fails with a toast and the hint stays unconnected.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        post("QHIOT0001A2B");
        waitUntil(() -> ShadowToast.showedToast("请检查是否开启开锁器或开启蓝牙"));
        assertEquals("开锁器未连接，点击连接开锁器", hint.getText().toString());
    }

    @Test
    public void theHelpDialogOpensTheReportScreensWhichIdentifyTouchedBoxes() {
        startMain();
        connect("QHIOT0001A2B");
        // The two arrays line up: the help dialog's row ids[i] must open screen rows[i], and the
        // dialog is opened again for each row.
        Class<?>[] rows = {BoxErrorActivity.class, KeyErrorActivity.class, BoxBrokenActivity.class};
        int[] ids = {R.id.dialog_open_box_helper_open_box_error_ll, R.id.dialog_open_box_helper_key_error_ll,
                R.id.dialog_open_box_helper_box_error_ll};
        Intent boxError = null;
        for (int i = 0; i < rows.length; i++) {
            main.get().findViewById(R.id.open_docker_helper_ib).performClick();
            idle();
            DialogFragment help = (DialogFragment) main.get().getSupportFragmentManager()
                    .findFragmentByTag(OpenBoxHelperDialog.class.getSimpleName());
            help.getDialog().findViewById(ids[i]).performClick();
            idle();
            Intent started = shadowOf(main.get()).getNextStartedActivity();
            assertEquals(rows[i].getName(), started.getComponent().getClassName());
            if (i == 0) {
                // The first intent is kept so BoxErrorActivity can be built later with the same
                // extras.
                boxError = started;
            }
        }

        // on the report screen a touched box is looked up, not opened
        main.pause();
        // With the main screen paused, a box touched on the report screen is looked up under
        // 15009109 and its number MB10002 shown, and no open request is sent.
        ActivityController<BoxErrorActivity> report = Robolectric.buildActivity(BoxErrorActivity.class, boxError).setup();
        touch("LK10002", null);
        waitUntil(() -> texts(report.get().getWindow().getDecorView()).contains("MB10002"));
        assertEquals("LK10002", server.lastRequest("15009109").param("lockNo"));
        assertNull(server.lastRequest("15011001"));
        report.pause().stop().destroy();
        main.resume();
    }

    @Test
    public void theReturnGoodsLinkIsOnlyForStores() {
        startMain();
        TextView recycle = main.get().findViewById(R.id.open_docker_recycle_tv);
        // The link text is filled only after the account's answer arrives, so the click waits for
        // it.
        waitUntil(() -> recycle.getText().length() > 0);
        recycle.performClick();
        assertEquals(ReturnGoodsExplainActivity.class.getName(),
                shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
        main.pause().stop().destroy();

        // Moving the account with id 1 to store 2 turns the link into the warehouse hint, and
        // clicking it starts nothing.
        server.find("accounts", "id", "1").addProperty("storeId", "2");
        startMain();
        TextView warehouse = main.get().findViewById(R.id.open_docker_recycle_tv);
        waitUntil(() -> warehouse.getText().toString().equals(app.getString(R.string.string_warehouse_header_hint)));
        warehouse.performClick();
        assertNull(shadowOf(main.get()).getNextStartedActivity());
    }

    // ---- the host: screens, the lock's service and radio ----

    private void startMain() {
        signIn("13800000001");
        main = Robolectric.buildActivity(MainActivity.class).setup();
        hint = main.get().findViewById(R.id.open_docker_open_hint_tv);
        // The wait ends once a request under 15001004 is logged.
        waitUntil(() -> server.lastRequest("15001004") != null);
    }

    /** Connects the lock as the lock list or a scanned lock code hands it to the tab (and caches it). */
    private void connect(String deviceNo) {
        post(deviceNo);
        waitUntil(() -> hint.getText().toString().endsWith("电量"));
    }

    private void post(String deviceNo) {
        // The lock's id, mac, pin and name come from the server's locks record, so the posted
        // device matches what the server knows.
        JsonObject device = server.find("locks", "deviceNo", deviceNo);
        BindLock bindLock = new BindLock();
        bindLock.setId(device.get("id").getAsInt());
        bindLock.setMac(device.get("mac").getAsString());
        bindLock.setPin(device.get("pin").getAsString());
        bindLock.setName(device.get("name").getAsString());
        bindLock.setDeviceNo(deviceNo);
        RxBus.getInstance().post(new BleChooseDevice(bindLock));
        // The lock is also cached in CacheDataManager, as a chosen lock would be.
        CacheDataManager.getInstance().setBindLock(bindLock);
        // Posting the choice makes the tab start BleService; the wait forwards that start.
        waitUntil(this::startedLock);
    }

    /** Delivers the app's startService intents to the lock's service; true when one was for it. */
    private boolean startedLock() {
        boolean started = false;
        Intent intent;
        // Each started intent is handed out once, so draining the queue also drops intents for
        // other services.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (BleService.class.getName().equals(intent.getComponent().getClassName())) {
                lock.onStartCommand(intent, 0, 1);
                started = true;
            }
        }
        return started;
    }

    /**
     * Touches a box with the lock: the box's lock number (and, if given, its lock's state); then
     * waits for the toasts that end the touch.
     */
    private void touch(String lockNo, MonitorState state, String... toasts) {
        ShadowToast.reset();
        // A null state adds no monitor value, the case where only the lock number is reported.
        lock.onStartCommand(new Intent(app, BleService.class).setAction(BleService.ACTION_TOUCH_BOX)
                .putExtra(BleService.EXTRA_LOCK_ID, lockNo).putExtra(BleService.EXTRA_MONITOR, state), 0, 2);
        for (String toast : toasts) {
            // Each toast is awaited in turn; since the check looks at every toast shown since the
            // reset, the order in which they appeared isn't checked.
            waitUntil(() -> ShadowToast.showedToast(toast));
        }
    }

    /** A device the adapter's discovery finds. */
    private void found(String mac, String name) {
        // The device is created for the given address, named, and delivered as a found broadcast,
        // then the looper runs so the list receives it.
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(mac);
        shadowOf(device).setName(name);
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
