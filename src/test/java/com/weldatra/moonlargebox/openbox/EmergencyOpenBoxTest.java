/*
 * Tests of emergency box opening through a Bluetooth lock. In @Before a BleService built by
 * Robolectric serves as the connected lock; any bind to BleService gets its binder, and it is
 * started with the lock's id, MAC, pin and name. A touched box is sent as an ACTION_TOUCH_BOX
 * intent through startService. Robolectric only records that intent, so deliverToLock hands each
 * one to the service's onStartCommand. The tests then check the toasts, the requests recorded on
 * the server and the boxes' used and broken flags, and they also cover the open-box record list.
 */
package com.weldatra.moonlargebox.openbox;

import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.weldatra.bluetooth.BleService;
import com.weldatra.bluetooth.MonitorState;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.ServerTest;
import com.weldatra.moonlargebox.Views;
import com.weldatra.moonlargebox.app.openbox.OpenBoxActivity;
import com.weldatra.moonlargebox.app.openbox.OpenBoxRecordActivity;
import com.weldatra.moonlargebox.entity.BindLock;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.MoonBoxServer.bool;
import static server.MoonBoxServer.str;

/** Emergency open with the lock (15011001, 15011002), its open-box records (15011003). */
public class EmergencyOpenBoxTest extends ServerTest {

    private BleService lock;

    /** The store's lock 前台1号, connected as the open-box tab leaves it; binding its service gives this one. */
    @Before
    public void connectedLock() {
        signIn("13800000001");
        // Enabled before the service is created, so the service finds Bluetooth on.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        lock = Robolectric.buildService(BleService.class).create().get();
        // Any bindService call for BleService is answered with this service's own binder, so the
        // open-box screen talks to the same instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BleService.class), lock.onBind(null));
        // The start intent carries the same id, MAC, pin and name as the BindLock given to the
        // screen by openBoxScreen.
        lock.onStartCommand(new Intent(app, BleService.class).putExtra("bind_lock_id", 1).putExtra("mac", "00:11:22:AA:00:01")
                .putExtra("pin", "123456").putExtra("name", "QHIOT0001A2B"), 0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void touchingABoxOpensItAndTheRecordListShowsIt() {
        OpenBoxActivity activity = openBoxScreen();
        // The lock number of a box that can be opened; the server then marks it used.
        touch("LK10001");
        waitUntil(() -> "开箱成功".equals(ShadowToast.getTextOfLatestToast()));
        // deviceId is the bind_lock_id 1 the service was started with.
        assertEquals("1", server.lastRequest("15011001").param("deviceId"));
        assertEquals("OPEN_SUCCESS", server.lastRequest("15011002").param("state"));
        assertTrue(bool(server.find("boxes", "lockNo", "LK10001"), "used"));

        activity.findViewById(R.id.open_box_record_iv).performClick();
        Intent records = shadowOf(activity).getNextStartedActivity();
        assertEquals(OpenBoxRecordActivity.class.getName(), records.getComponent().getClassName());
        OpenBoxRecordActivity list = Robolectric.buildActivity(OpenBoxRecordActivity.class, records).setup().get();
        // Both the 15011003 request and the row are waited for, because the list loads
        // asynchronously after it is built.
        waitUntil(() -> server.lastRequest("15011003") != null && rows(list).contains("LK10001"));
        assertTrue(rows(list).contains("张伟"));
        assertTrue(rows(list).contains("13800000001"));
    }

    @Test
    public void usedUnknownAndBrokenBoxesAreNotOpened() {
        openBoxScreen();
        touch("LK10004");
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // A box already opened gets its own message and no new open.
        assertEquals("已开箱成功", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        // A lock number the server does not know.
        touch("LK99999");
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("未查询到该箱子", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        // Sent by hand rather than through touch because it also carries a LOCK_ABNORMAL monitor
        // state.
        app.startService(new Intent(app, BleService.class).setAction(BleService.ACTION_TOUCH_BOX)
                .putExtra(BleService.EXTRA_LOCK_ID, "LK10002").putExtra(BleService.EXTRA_MONITOR, MonitorState.LOCK_ABNORMAL));
        deliverToLock();
        shadowOf(Looper.getMainLooper()).idle();
        // The toast and the 15011002 report both have to arrive before the box's flags are
        // checked.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null && server.lastRequest("15011002") != null);
        assertEquals("箱子已经损坏,请联系客服人员", ShadowToast.getTextOfLatestToast());
        waitUntil(() -> bool(server.find("boxes", "lockNo", "LK10002"), "broken"));
        assertEquals("LOCK_ABNORMAL", server.lastRequest("15011002").param("state"));
        // A broken box is marked broken on the server but never counted as used.
        assertFalse(bool(server.find("boxes", "lockNo", "LK10002"), "used"));
    }

    @Test
    public void aLockThatDoesNotAnswerAsksWhetherTheBoxOpened() {
        OpenBoxActivity activity = openBoxScreen();
        // the lock reports the box, then drops out before the server's answer comes back
        app.startService(new Intent(app, BleService.class).setAction(BleService.ACTION_TOUCH_BOX).putExtra(BleService.EXTRA_LOCK_ID, "LK10003"));
        deliverToLock();
        // Dropping the connection before the answer is what makes the screen ask the user whether
        // the box opened.
        lock.disconnect();
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("MoonBoxAlertDialog") != null);
        DialogFragment ask = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("MoonBoxAlertDialog");
        assertTrue(Views.texts(ask.getDialog().getWindow().getDecorView()).contains("是否开箱成功?"));
        // Answering no reports OPEN_FAIL, and the box stays unused.
        ask.getDialog().findViewById(R.id.dialog_moonbox_alert_negative_btn).performClick();
        waitUntil(() -> server.lastRequest("15011002") != null);
        assertEquals("OPEN_FAIL", server.lastRequest("15011002").param("state"));
        JsonObject box = server.find("boxes", "lockNo", "LK10003");
        assertFalse(bool(box, "used"));
        // The status view also shows that the lock is no longer connected.
        assertTrue(Views.texts(activity.findViewById(R.id.emergency_open_lock_blv_status)).contains("开锁器未连接"));
    }

    @Test
    public void recordListShowsNoRecordsOrTheServersRefusalWithARetry() {
        // Still signed in from @Before; that account's list is empty.
        OpenBoxRecordActivity empty = Robolectric.buildActivity(OpenBoxRecordActivity.class).setup().get();
        waitUntil(() -> Views.texts(empty.getWindow().getDecorView()).contains("暂无记录"));

        // an account that has no store yet
        signIn("13800000002");
        OpenBoxRecordActivity refused = Robolectric.buildActivity(OpenBoxRecordActivity.class).setup().get();
        waitUntil(() -> Views.texts(refused.getWindow().getDecorView()).contains("您还未绑定门店"));
        // The number of requests is noted so the wait below sees a new request made by the retry.
        int asked = server.requests().size();
        ((View) refused.findViewById(R.id.view_viewport_error_tv).getParent()).performClick();
        waitUntil(() -> server.requests().size() > asked);
        // The retry asks for page 1 again.
        assertEquals("1", server.lastRequest("15011003").param("page"));
    }

    private OpenBoxActivity openBoxScreen() {
        // Same values as the service start in @Before, so the screen and the service refer to one
        // lock.
        BindLock bindLock = new BindLock();
        bindLock.setId(1);
        bindLock.setMac("00:11:22:AA:00:01");
        bindLock.setPin("123456");
        bindLock.setName("QHIOT0001A2B");
        Intent intent = new Intent(app, OpenBoxActivity.class).putExtra("BindLock", bindLock);
        return Robolectric.buildActivity(OpenBoxActivity.class, intent).setup().get();
    }

    /** A box touched with the lock: the box's lock number goes to the lock's service. */
    private void touch(String lockNo) {
        // The intent is only recorded by Robolectric until deliverToLock passes it on.
        app.startService(new Intent(app, BleService.class).setAction(BleService.ACTION_TOUCH_BOX).putExtra(BleService.EXTRA_LOCK_ID, lockNo));
        deliverToLock();
        // Idling lets the screen react on the main thread to what the service did.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The host runs the service: the started intents reach the lock. */
    private void deliverToLock() {
        Intent intent;
        // Drains every recorded start, so a touch sent earlier is never left undelivered.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            // Start id 2 follows the id 1 used when the lock was first started.
            lock.onStartCommand(intent, 0, 2);
        }
    }

    private static String rows(OpenBoxRecordActivity activity) {
        // As in the company list, each poll advances the main looper 50 ms so loaded rows get laid
        // out before their texts are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        RecyclerView list = activity.findViewById(R.id.xrecyclerview);
        return Views.texts(list);
    }
}
