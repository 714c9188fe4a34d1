/*
 * Drives the settings screen after signing in. Each row is tapped, then the test checks the intent
 * it starts, the toast or dialog it shows, or the request the server recorded. The helpers keep
 * one order: tap, idle the main looper, then take the next started intent. Server data is changed
 * between taps to steer which update dialog appears, and dialogs are looked up by their class's
 * simple name as fragment tag.
 */
package com.weldatra.moonlargebox.app.settings;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.weldatra.basics.utils.SpUtils;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.ServerTest;
import com.weldatra.moonlargebox.app.login.LoginActivity;
import com.weldatra.moonlargebox.app.settings.device.BindDeviceListActivity;
import com.weldatra.moonlargebox.app.settings.protocol.ProtocolActivity;
import com.weldatra.moonlargebox.app.web.WebActivity;
import com.weldatra.moonlargebox.dialog.MoonBoxAlertDialog;
import com.weldatra.moonlargebox.dialog.PlainTextDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen against the backend stand-in. */
public class SettingsActivityTest extends ServerTest {

    private SettingsActivity start() {
        signIn("13800000001");
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    /**
     * Idling the main looper after the click lets work the click posted run before the test
     * inspects its effects.
     */
    private static void click(android.app.Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call yields the following
     * start, or null when none is queued.
     */
    private Intent next(SettingsActivity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The body of a page as the stand-in serves it. */
    private static String fetch(String url) throws Exception {
        // The \A delimiter matches only at the start of input, so next() returns the whole body as
        // one token, and an empty body makes next() throw NoSuchElementException.
        // try-with-resources closes the stream.
        try (InputStream in = new URL(url).openStream()) {
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }

    @Test
    public void rowsOpenTheirScreensAndServedPages() throws Exception {
        SettingsActivity activity = start();

        click(activity, R.id.gliv_device_manager);
        assertEquals(BindDeviceListActivity.class.getName(), next(activity).getComponent().getClassName());
        click(activity, R.id.gliv_agreement_and_oa);
        assertEquals(ProtocolActivity.class.getName(), next(activity).getComponent().getClassName());

        click(activity, R.id.gliv_about);
        Intent about = next(activity);
        assertEquals(WebActivity.class.getName(), about.getComponent().getClassName());
        assertEquals("关于月光保箱", about.getStringExtra("webTitle"));
        assertTrue(fetch(about.getStringExtra("webUrl")).contains("<h1>关于月光保箱</h1>"));

        click(activity, R.id.activity_settings_site_polling_gliv);
        Intent region = next(activity);
        assertEquals("支持区域查询", region.getStringExtra("webTitle"));
        assertTrue(fetch(region.getStringExtra("webUrl")).contains("<h1>支持区域查询</h1>"));

        // feedback asks the server for its page and passes the token on
        click(activity, R.id.gliv_feedback);
        // peekNextStartedActivity looks without removing, so the wait leaves the intent in place
        // for next() on the following line.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent feedback = next(activity);
        String token = SpUtils.getString(app, "sp_token");
        // The expected URL is the feedback page with the stored token appended as the token query
        // parameter, and the same token must be on the request recorded under 15001003.
        assertEquals(server.url("pages/feedback") + "?token=" + token, feedback.getStringExtra("webUrl"));
        assertEquals("评价反馈", feedback.getStringExtra("webTitle"));
        assertEquals(token, server.lastRequest("15001003").token);
        assertTrue(fetch(feedback.getStringExtra("webUrl")).contains("<h1>评价反馈</h1>"));
    }

    @Test
    public void updateCheckTellsWhetherANewVersionIsOut() {
        SettingsActivity activity = start();
        click(activity, R.id.gliv_version_update);
        // The wait covers both the recorded request and the 没有发现新版本 toast, so the asserts below
        // read a finished check that sent versionCode 1.
        waitUntil(() -> server.lastRequest("15001003") != null && "没有发现新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", server.lastRequest("15001003").param("versionCode"));
        assertEquals(SpUtils.getString(app, "sp_token"), server.lastRequest("15001003").token);

        // Raising the served versionCode to 2, above the installed 1, turns the next check into
        // the 发现新版本 dialog.
        server.object("appVersion").addProperty("versionCode", 2);
        click(activity, R.id.gliv_version_update);
        waitUntil(() -> dialog(activity, PlainTextDialog.class) != null);
        View dialog = dialog(activity, PlainTextDialog.class).getView();
        assertEquals("发现新版本", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        // Tapping the negative button stores the offered version, 2, as sp_ignore_version.
        dialog.findViewById(R.id.tv_negative).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, SpUtils.getInt(app, "sp_ignore_version"));

        // an installed version older than the oldest allowed must restart or exit
        server.object("appVersion").addProperty("minVersionCode", 2);
        // With minVersionCode 2 above the installed 1, a new check still shows a dialog, now
        // titled 更新提示, even though version 2 was just ignored.
        click(activity, R.id.gliv_version_update);
        waitUntil(() -> dialog(activity, PlainTextDialog.class) != null);
        dialog = dialog(activity, PlainTextDialog.class).getView();
        assertEquals("更新提示", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void logoutClearsTheLoginAndReturnsToLogin() {
        SettingsActivity activity = start();
        // Setting an alias first gives logout one to remove, which the JPushInterface log line
        // checked at the end shows.
        cn.jpush.android.api.JPushInterface.setAlias(app, 1, "account1");
        // sp_certificated is set true so the false read after logout shows that logout reset it.
        SpUtils.putBoolean(app, "sp_certificated", true);

        click(activity, R.id.btn_settings_exit);
        View dialog = dialog(activity, MoonBoxAlertDialog.class).getView();
        assertEquals("确认退出", ((TextView) dialog.findViewById(R.id.dialog_moonbox_alert_title_tv)).getText().toString());
        dialog.findViewById(R.id.dialog_moonbox_alert_positive_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("", SpUtils.getString(app, "sp_token"));
        assertEquals(false, SpUtils.getBoolean(app, "sp_certificated"));
        assertEquals(LoginActivity.class.getName(), next(activity).getComponent().getClassName());
        assertTrue(ShadowLog.getLogsForTag("JPushInterface").stream().anyMatch(l -> l.msg.contains("alias deleted")));
    }

    @Test
    public void clearCacheEmptiesTheImageCache() throws Exception {
        // Glide's singleton outlives a test and would still hold an earlier test's cache folder
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        // getDeclaredMethod with setAccessible(true) reaches tearDown whatever its access level,
        // and invoke(null) works because it is called as a static method.
        tearDown.setAccessible(true);
        tearDown.invoke(null);
        File cacheDir = Glide.getPhotoCacheDir(app);
        // 2048 zero bytes are 2048 / 1024 = 2 KB, so the row must read 2.00KB once the screen is
        // built.
        Files.write(new File(cacheDir, "picture.0").toPath(), new byte[2048]);
        SettingsActivity activity = start();
        assertTrue(ScreenTexts.of(activity.findViewById(R.id.gliv_clear_cache)).contains("2.00KB"));

        click(activity, R.id.gliv_clear_cache);
        waitUntil(() -> ScreenTexts.of(activity.findViewById(R.id.gliv_clear_cache)).contains("0.00KB"));
        // The cache folder may be removed outright rather than emptied, so a missing folder counts
        // as zero files too.
        assertEquals(0, cacheDir.exists() ? cacheDir.list().length : 0);
    }

    /**
     * Returns the fragment tagged with the dialog class's simple name only while it is added, so a
     * dismissed one reads as null and waitUntil keeps waiting.
     */
    private static DialogFragment dialog(SettingsActivity activity, Class<? extends DialogFragment> type) {
        DialogFragment f = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(type.getSimpleName());
        return f != null && f.isAdded() ? f : null;
    }
}
