/*
 * Starts the splash screen with a url extra and advances the main looper's clock to see when it
 * moves on to LoginActivity: after the countdown, on a skip tap, or never once back is pressed.
 * Each path checks whether sp_splash was written and whether the url extra is handed on.
 */
package com.weldatra.moonlargebox.app.splash;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.weldatra.basics.utils.SpUtils;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.ServerTest;
import com.weldatra.moonlargebox.Views;
import com.weldatra.moonlargebox.app.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The first-run splash with its skip countdown. */
public class SplashTimeTaskActivityTest extends ServerTest {

    private SplashTimeTaskActivity start() {
        Intent intent = new Intent(app, SplashTimeTaskActivity.class).putExtra("url", server.baseUrl() + "pages/license");
        return Robolectric.buildActivity(SplashTimeTaskActivity.class, intent).setup().get();
    }

    @Test
    public void countsDownThenGoesToLogin() {
        SplashTimeTaskActivity splash = start();
        Button skip = splash.findViewById(R.id.splash_time_task_skip_btn);
        // The countdown ticks on a real-time timer.
        waitUntil(() -> skip.getText().toString().equals("跳过(4s)"));
        // 4900 ms after the label reads 跳过(4s), nothing has started and sp_splash is still false.
        // The next 100 ms, 5000 ms in total, brings the login start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(SpUtils.getBoolean(app, "sp_splash"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The url extra given to the splash is passed unchanged to the login intent.
        assertEquals(server.baseUrl() + "pages/license", next.getStringExtra("url"));
        assertTrue(SpUtils.getBoolean(app, "sp_splash"));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void skipGoesToLoginOnce() {
        SplashTimeTaskActivity splash = start();
        assertTrue(Views.texts(splash).contains("月光保箱\n"));
        splash.findViewById(R.id.splash_time_task_skip_btn).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(SpUtils.getBoolean(app, "sp_splash"));
        // Six more seconds of looper time, past the countdown's end, start nothing further, so the
        // skip tap leaves no second start pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void backBeforeTheCountdownEndsLeavesForGood() {
        Intent intent = new Intent(app, SplashTimeTaskActivity.class).putExtra("url", server.baseUrl() + "pages/license");
        ActivityController<SplashTimeTaskActivity> controller = Robolectric.buildActivity(SplashTimeTaskActivity.class, intent).setup();
        controller.get().onBackPressed();
        // After back, the activity is taken through pause, stop and destroy so the 6-second idle
        // runs with it fully gone. Neither a start nor sp_splash follows.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
        assertFalse(SpUtils.getBoolean(app, "sp_splash"));
    }
}
