/*
 * Tests the launch path of LauncherActivity against the in-process server: permission handling,
 * the location fix, the version check and which screen comes next. Each test seeds preferences or
 * the server's appVersion object, then starts the launcher. launch grants permissions and
 * optionally enables GPS. run steps the main looper's clock and feeds GPS fixes until a condition
 * holds. next waits for the first started activity that names a component. The tests check stored
 * location preferences, the request parameters the server received, the dialogs shown, the
 * UpdateService start and the update state UpdateManager keeps.
 */
package com.weldatra.moonlargebox.app.launcher;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.weldatra.basics.utils.SpUtils;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.ServerTest;
import com.weldatra.moonlargebox.app.login.LoginActivity;
import com.weldatra.moonlargebox.app.main.MainActivity;
import com.weldatra.moonlargebox.app.splash.SplashTimeTaskActivity;
import com.weldatra.moonlargebox.utils.UpdateManager;
import com.weldatra.moonlargebox.utils.UpdateService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLocationManager;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The launch (permissions, location, update check, routing). */
public class LauncherActivityTest extends ServerTest {

    /**
     * Null when GPS is off, so run feeds no fixes.
     */
    private ShadowLocationManager gps;

    /** Grants the launcher's permissions, turns GPS on when asked and starts the launcher. */
    private LauncherActivity launch(boolean withGps) {
        // Granted before start so the launcher goes straight on. The tests that exercise the
        // request build the launcher themselves.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        gps = withGps ? shadowOf(app.getSystemService(LocationManager.class)) : null;
        if (gps != null) {
            gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        }
        return Robolectric.buildActivity(LauncherActivity.class).setup().get();
    }

    /** Moves the clock 200 ms a step (feeding a GPS fix when GPS is on) until done. */
    private void run(BooleanSupplier done) throws InterruptedException {
        boolean ok = false;
        // At most 300 steps of 200 ms (60 s of looper time); ok keeps the last check so the loop
        // stops as soon as done holds.
        for (int i = 0; i < 300 && !(ok = done.getAsBoolean()); i++) {
            if (gps != null) {
                // A fresh fix each step, stamped with the current wall clock and elapsed-realtime
                // clock.
                Location fix = new Location(LocationManager.GPS_PROVIDER);
                fix.setLatitude(22.5405);
                fix.setLongitude(113.9532);
                fix.setAccuracy(5f);
                fix.setTime(System.currentTimeMillis());
                fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
                gps.simulateLocation(fix);
            }
            // idleFor advances the shadow clock so delayed main-thread tasks run; the real sleep
            // gives the server's threads time to answer.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
        assertTrue("timed out", ok);
    }

    private Intent next(LauncherActivity launcher) throws InterruptedException {
        ShadowActivity shadow = shadowOf(launcher);
        Intent[] next = new Intent[1];
        // The permission request (no component) is not a screen of the app.
        run(() -> (next[0] = shadow.getNextStartedActivity()) != null && next[0].getComponent() != null);
        return next[0];
    }

    @Test
    public void firstRunAsksStoresTheFixChecksTheVersionAndShowsTheSplash() throws Exception {
        // No permissions are granted before start, so the launcher asks for them.
        gps = shadowOf(app.getSystemService(LocationManager.class));
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(launcher).getLastRequestedPermission();
        shadowOf(app).grantPermissions(request.requestedPermissions);
        // A new int array holds zeros, which is PERMISSION_GRANTED for every permission; 1000 is
        // the launcher's request code.
        launcher.onRequestPermissionsResult(1000, request.requestedPermissions, new int[request.requestedPermissions.length]);
        Intent next = next(launcher);
        assertEquals(SplashTimeTaskActivity.class.getName(), next.getComponent().getClassName());
        // The splash screen gets the license page under the server's base URL.
        assertEquals(server.baseUrl() + "pages/license", next.getStringExtra("url"));
        assertTrue(launcher.isFinishing());
        // AMap moves the GPS fix into its own (GCJ-02) grid, a few hundred metres.
        assertEquals(22.54, Double.parseDouble(SpUtils.getString(app, "sp_lat")), 0.01);
        assertEquals(113.95, Double.parseDouble(SpUtils.getString(app, "sp_lon")), 0.01);
        // The fix is stored even though no address was resolved.
        assertEquals("未知", SpUtils.getString(app, "sp_address"));
        // The version check sends the running build's versionCode, 1.
        assertEquals("1", server.lastRequest("15001003").param("versionCode"));
    }

    @Test
    public void withoutAFixTheErrorFixStillLeadsOn() throws Exception {
        // No GPS provider is enabled, so locating fails.
        LauncherActivity launcher = launch(false);
        Intent next = next(launcher);
        assertEquals(SplashTimeTaskActivity.class.getName(), next.getComponent().getClassName());
        // the failed fix is not stored, so later screens locate again
        assertEquals("", SpUtils.getString(app, "sp_address"));
        assertEquals("", SpUtils.getString(app, "sp_lat"));
        assertEquals("", SpUtils.getString(app, "sp_lon"));
    }

    @Test
    public void laterRunsGoToMainOnlyWhenSignedInCertifiedAndWithAStore() throws Exception {
        // Splash seen, certified and having a store; without a token the launcher still routes to
        // login.
        SpUtils.putBoolean(app, "sp_splash", true);
        SpUtils.putBoolean(app, "sp_certificated", true);
        SpUtils.putBoolean(app, "sp_has_store", true);
        assertEquals(LoginActivity.class.getName(), next(launch(true)).getComponent().getClassName());
        signIn("13800000001");
        assertEquals(MainActivity.class.getName(), next(launch(true)).getComponent().getClassName());
        // Signed in but without a store, the launcher routes back to login.
        SpUtils.putBoolean(app, "sp_has_store", false);
        assertEquals(LoginActivity.class.getName(), next(launch(true)).getComponent().getClassName());
    }

    @Test
    public void deniedPermissionsAskForSettingsAndCancelLeaves() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(launcher).getLastRequestedPermission();
        assertEquals(1000, request.requestCode);
        int[] results = new int[request.requestedPermissions.length];
        // Every permission is denied, which brings up the settings dialog.
        java.util.Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        launcher.onRequestPermissionsResult(1000, request.requestedPermissions, results);
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) launcher.getSupportFragmentManager().findFragmentByTag("PMoonBoxAlertDialog");
        View content = dialog.getDialog().getWindow().getDecorView();
        assertEquals("设置权限", ((TextView) content.findViewById(R.id.dialog_moonbox_alert_title_tv)).getText().toString());
        // The negative button finishes the launcher before any version check is sent.
        content.findViewById(R.id.dialog_moonbox_alert_negative_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(launcher.isFinishing());
        assertNull(server.lastRequest("15001003"));
    }

    @Test
    public void permissionsGrantedInTheSettingsLeadOnWhenTheLauncherIsBack() throws Exception {
        ActivityController<LauncherActivity> controller = Robolectric.buildActivity(LauncherActivity.class).setup();
        LauncherActivity launcher = controller.get();
        ShadowActivity.PermissionsRequest request = shadowOf(launcher).getLastRequestedPermission();
        // only the first of them granted
        int[] results = new int[request.requestedPermissions.length];
        // Index 0 stays 0 (granted) and the rest are denied, so a single denial is enough for the
        // dialog.
        java.util.Arrays.fill(results, 1, results.length, PackageManager.PERMISSION_DENIED);
        launcher.onRequestPermissionsResult(1000, request.requestedPermissions, results);
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) launcher.getSupportFragmentManager().findFragmentByTag("PMoonBoxAlertDialog");
        // The positive button opens the app's details settings.
        dialog.getDialog().getWindow().getDecorView().findViewById(R.id.dialog_moonbox_alert_positive_btn).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(launcher).getNextStartedActivity().getAction());

        shadowOf(app).grantPermissions(request.requestedPermissions);
        // pause and resume stand for coming back from settings; the launcher checks permissions
        // again and goes on.
        controller.pause().resume();
        assertEquals(SplashTimeTaskActivity.class.getName(), next(launcher).getComponent().getClassName());
    }

    @Test
    public void maintenanceShowsTheNoticeAndLeaves() throws Exception {
        // With the maintaining flag set, the version check answers with a notice, and confirming
        // it finishes the launcher without starting any screen.
        server.object("appVersion").addProperty("maintaining", true);
        LauncherActivity launcher = launch(true);
        run(() -> launcher.getSupportFragmentManager().findFragmentByTag("PlainTextDialog") != null);
        DialogFragment dialog = (DialogFragment) launcher.getSupportFragmentManager().findFragmentByTag("PlainTextDialog");
        View content = dialog.getDialog().getWindow().getDecorView();
        assertEquals("系统维护中", ((TextView) content.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("系统正在维护，请稍后再试", ((TextView) content.findViewById(R.id.tv_message)).getText().toString());
        content.findViewById(R.id.tv_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(launcher.isFinishing());
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }

    @Test
    public void aForcedUpdateDownloadsWithProgressAndOpensTheInstaller() throws Exception {
        JsonObject version = server.object("appVersion");
        version.addProperty("versionCode", 2);
        // A minimum version of 2 is above the running build's 1, which makes this a forced update.
        version.addProperty("minVersionCode", 2);
        version.addProperty("versionName", "2.0.0");
        version.addProperty("url", "download/moonbox-2.0.0.apk");
        LauncherActivity launcher = launch(true);
        Intent[] started = new Intent[1];
        // Waits until UpdateService is started, skipping any other started service.
        run(() -> (started[0] = shadowOf(app).getNextStartedService()) != null
                && started[0].getComponent().getClassName().equals(UpdateService.class.getName()));
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.ll_progress).getVisibility());
        Intent service = started[0];
        // The download URL is resolved against the server's base URL.
        assertEquals(server.baseUrl() + "download/moonbox-2.0.0.apk", service.getStringExtra(UpdateService.EXTRA_URL));
        // The service is built and run here with startId 1, and it downloads from the server.
        Robolectric.buildService(UpdateService.class, service).create().startCommand(0, 1);
        waitUntil(launcher::isFinishing);
        assertEquals("检查更新中 100%", ((TextView) launcher.findViewById(R.id.tv_update)).getText().toString());
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The installer opens the downloaded file, 65536 bytes long.
        assertEquals(65536, new File(install.getData().getPath()).length());
    }

    @Test
    public void anOptionalUpdateIsLeftForMainAndAFailedCheckGoesOn() throws Exception {
        // UpdateManager is a singleton that outlives the test, so its flag is reset first.
        UpdateManager.getInstance().setNeedCheck(false);
        // Only versionCode rises, so the update is optional: the launcher goes on to the splash
        // screen and leaves the update for main, with needCheck set.
        server.object("appVersion").addProperty("versionCode", 2);
        assertEquals(SplashTimeTaskActivity.class.getName(), next(launch(true)).getComponent().getClassName());
        assertTrue(UpdateManager.getInstance().isNeedCheck());
        assertEquals(2, UpdateManager.getInstance().getUpdate().versionCode);

        UpdateManager.getInstance().setNeedCheck(false);
        // With the server stopped, the check fails; the splash screen gets no license URL, and
        // needCheck stays false.
        server.stop();
        LauncherActivity launcher = launch(true);
        Intent next = next(launcher);
        assertEquals(SplashTimeTaskActivity.class.getName(), next.getComponent().getClassName());
        assertNull(next.getStringExtra("url"));
        assertFalse(UpdateManager.getInstance().isNeedCheck());
    }
}
