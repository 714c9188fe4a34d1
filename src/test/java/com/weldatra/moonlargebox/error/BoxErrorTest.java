/*
 * Covers the screen that reports boxes that will not open, and the key-trouble help screen. The
 * report starts from the main screen's help dialog with lock 1 connected. Its list always begins
 * with a lock row, built from the connected lock's device number, and each touched box adds a row
 * below it. The upload sends the lock's device number and the box numbers as separate parameters.
 * Losing the lock clears the whole list and disables the upload. The key screen needs only the
 * call permission and leads through a confirm dialog to a dial intent.
 */
package com.weldatra.moonlargebox.error;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.app.error.BoxErrorActivity;
import com.weldatra.moonlargebox.app.error.KeyErrorActivity;
import com.weldatra.moonlargebox.dialog.MoonBoxAlertLevelDialog;
import com.weldatra.moonlargebox.docker.LockScreenTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reporting boxes that will not open, help with the key (lock). */
public class BoxErrorTest extends LockScreenTest {

    @Test
    public void boxesThatWillNotOpenAreReportedWithTheLock() {
        startMainWithLock("1");
        BoxErrorActivity report = openFromHelp(R.id.dialog_open_box_helper_open_box_error_ll, BoxErrorActivity.class);
        RecyclerView rows = report.findViewById(R.id.box_error_item_rv);
        // The lock row is listed as soon as the screen opens, before any box has been touched.
        View lockRow = row(rows, "QHIOT0001A2B");
        assertNotNull(lockRow);
        assertEquals("开锁器", ((TextView) lockRow.findViewById(R.id.item_upload_device_type_tv)).getText().toString());
        assertEquals("前台1号", ((TextView) lockRow.findViewById(R.id.item_upload_device_number_tv)).getText().toString());

        touchBox("LK10002");
        touchBox("LK10003");
        // Three rows are the lock row plus the two touched boxes.
        waitUntil(() -> rows.getAdapter().getItemCount() == 3);
        report.findViewById(R.id.box_error_upload_info_btn).performClick();
        waitUntil(report::isFinishing);
        assertEquals("QHIOT0001A2B", server.lastRequest("15011024").param("lockDeviceNo"));
        // The devices array holds only the touched boxes; the lock goes in its own lockDeviceNo
        // parameter.
        assertEquals("[\"MB10002\",\"MB10003\"]", server.lastRequest("15011024").param("devices"));
        assertEquals(1, server.list("errorReports").size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void lostLockClearsTheReportAndItsUpload() {
        startMainWithLock("1");
        BoxErrorActivity report = openFromHelp(R.id.dialog_open_box_helper_open_box_error_ll, BoxErrorActivity.class);
        RecyclerView rows = report.findViewById(R.id.box_error_item_rv);
        View upload = report.findViewById(R.id.box_error_upload_info_btn);
        touchBox("LK10002");
        // Two rows here are the lock row plus one box, and one box is enough to enable the upload.
        waitUntil(() -> rows.getAdapter().getItemCount() == 2);
        assertTrue(upload.isEnabled());

        // Disconnecting the lock clears the lock row too, so the count drops to 0 and the
        // not-connected layout shows.
        lock.disconnect();
        waitUntil(() -> rows.getAdapter().getItemCount() == 0);
        assertFalse(upload.isEnabled());
        assertEquals(View.VISIBLE, report.findViewById(R.id.box_error_unconnect_root_ll).getVisibility());
    }

    @Test
    public void keyTroubleDialsCustomerService() {
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        KeyErrorActivity help = Robolectric.buildActivity(KeyErrorActivity.class).setup().get();
        help.findViewById(R.id.key_error_contact_us_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // This dialog is tagged with its class name, not with a fixed tag text.
        DialogFragment dialog = (DialogFragment) help.getSupportFragmentManager()
                .findFragmentByTag(MoonBoxAlertLevelDialog.class.getName());
        assertTrue(((TextView) dialog.getDialog().findViewById(R.id.tv_alert_content)).getText().toString().startsWith("客服电话：400"));
        dialog.getDialog().findViewById(R.id.abtn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the confirm tap the screen only opens the dialer with the number; it does not
        // place the call.
        Intent dial = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:4000000000"), dial.getData());
    }
}
