/*
 * Checks the customer-service link on the three sign-up screens, with each test looping over
 * parallel arrays of screen classes and link ids. The dial helper opens a screen, taps its link,
 * checks the number in the alert dialog fragment and taps its OK button. It drains the main looper
 * after each tap, so the fragment and the permission request are in place. With CALL_PHONE
 * granted, each screen must start a dial intent; with it denied, each must show its own message
 * and start no dial.
 */
package com.weldatra.moonlargebox.register;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.ServerTest;
import com.weldatra.moonlargebox.app.guide.certification.CertificationEVPIActivity;
import com.weldatra.moonlargebox.app.register.BindingStoreInfoActivity;
import com.weldatra.moonlargebox.app.register.RegisterActivity;
import com.weldatra.moonlargebox.dialog.MoonBoxAlertLevelDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Call customer service from the sign-up screens, behind the CALL_PHONE permission. */
public class CustomerServiceTest extends ServerTest {

    /**
     * Index i in SCREENS, LINKS and the denied test's messages array must describe the same
     * screen, so adding a screen means extending all three in the same order.
     */
    private static final Class<?>[] SCREENS = {RegisterActivity.class, BindingStoreInfoActivity.class, CertificationEVPIActivity.class};
    private static final int[] LINKS = {R.id.register_customer_service_tv, R.id.binding_store_info_customer_service_tv,
            R.id.certification_evpi_customer_service_tv};

    /** Opens the screen, taps its customer-service link and 拨打 in the number's dialog. */
    @SuppressWarnings("unchecked")
    private AppCompatActivity dial(int screen) {
        // The cast lets one helper build any listed screen, and getSupportFragmentManager below
        // needs the AppCompat type.
        AppCompatActivity activity = Robolectric.buildActivity((Class<AppCompatActivity>) SCREENS[screen]).setup().get();
        activity.findViewById(LINKS[screen]).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog fragment is looked up by its class name used as the tag.
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag(MoonBoxAlertLevelDialog.class.getName());
        assertEquals("客服电话：400-000-0000",
                ((TextView) dialog.getView().findViewById(R.id.tv_alert_content)).getText().toString());
        dialog.getView().findViewById(R.id.abtn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void grantedOpensTheDialerWithTheNumber() {
        // The permission is granted once on the application before the loop, so it holds for all
        // three screens.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        for (int screen = 0; screen < SCREENS.length; screen++) {
            Intent dialer = shadowOf(dial(screen)).getNextStartedActivity();
            assertEquals(Intent.ACTION_DIAL, dialer.getAction());
            // The dialed number is the displayed one without its dashes.
            assertEquals("tel:4000000000", dialer.getDataString());
        }
    }

    @Test
    public void deniedShowsTheScreensMessage() {
        int[] messages = {R.string.tips_cant_dial_permission_rationale, R.string.permission_dial_denied, R.string.permission_call_phone_message};
        for (int screen = 0; screen < SCREENS.length; screen++) {
            AppCompatActivity activity = dial(screen);
            // Without the grant the tap ends in a permission request, which the test answers by
            // hand with DENIED.
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            assertEquals(Manifest.permission.CALL_PHONE, request.requestedPermissions[0]);
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[]{PackageManager.PERMISSION_DENIED});
            shadowOf(Looper.getMainLooper()).idle();

            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            assertEquals(activity.getString(messages[screen]),
                    ((TextView) dialog.findViewById(R.id.aspect_dialog_alert_content_tv)).getText().toString());
            // Every queued started activity is drained, so a dial intent anywhere in the queue
            // fails the test, not just the first.
            for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
                assertNotEquals(Intent.ACTION_DIAL, started.getAction());
            }
            // Denial must leave the screen open.
            assertFalse(activity.isFinishing());
        }
    }
}
