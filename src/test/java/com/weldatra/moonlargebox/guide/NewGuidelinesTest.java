/*
 * Tests of the newbie guide screen. Once the guide data has loaded, its cards open web pages or
 * the rule-video player. Skip and back go to the main screen, unless the launch intent says the
 * main screen opened the guide. With an expired login token the cards never get click listeners.
 * Each test signs in, builds the screen with Robolectric, and checks the intents it starts.
 */
package com.weldatra.moonlargebox.guide;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.ServerTest;
import com.weldatra.moonlargebox.Views;
import com.weldatra.moonlargebox.app.guide.NewGuidelinesActivity;
import com.weldatra.moonlargebox.app.guide.player.GuidePlayerActivity;
import com.weldatra.moonlargebox.app.main.MainActivity;
import com.weldatra.moonlargebox.app.web.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The newbie guide (15000006), its cards to the guide pages and the rule video. */
public class NewGuidelinesTest extends ServerTest {

    @Test
    public void guideCardsOpenTheirPagesAndTheRuleCardThePlayer() {
        signIn("13800000001");
        NewGuidelinesActivity activity = Robolectric.buildActivity(NewGuidelinesActivity.class).setup().get();
        // The cards are wired only after the server's answer arrives, so a listener on the
        // delivery card is the sign that loading finished.
        waitUntil(() -> activity.findViewById(R.id.cv_delivery_guidance).hasOnClickListeners());
        ShadowActivity screen = shadowOf(activity);

        activity.findViewById(R.id.cv_collect_guidance).performClick();
        Intent collect = screen.getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), collect.getComponent().getClassName());
        assertEquals("收件指引", collect.getStringExtra("webTitle"));
        // Each card passes two pages, the guide and its detail page, each as a title extra and a
        // URL extra served by the test server.
        assertEquals(server.url("pages/guide_collect"), collect.getStringExtra("webUrl"));
        assertEquals("收件规则", collect.getStringExtra("webTitle_detail"));
        assertEquals(server.url("pages/rule_collect"), collect.getStringExtra("webUrl_detail"));

        activity.findViewById(R.id.cv_delivery_guidance).performClick();
        assertEquals("发件指引", screen.getNextStartedActivity().getStringExtra("webTitle"));

        activity.findViewById(R.id.cv_rule_introduction).performClick();
        Intent player = screen.getNextStartedActivity();
        assertEquals(GuidePlayerActivity.class.getName(), player.getComponent().getClassName());
        // The player is built from the intent the card started, so the check covers what the card
        // put into it.
        GuidePlayerActivity playing = Robolectric.buildActivity(GuidePlayerActivity.class, player).setup().get();
        assertTrue(Views.texts(playing.findViewById(R.id.navigationbar)).contains("规则介绍"));
    }

    @Test
    public void skipAndBackGoToMainUnlessMainOpenedTheGuide() {
        signIn("13800000001");
        NewGuidelinesActivity first = Robolectric.buildActivity(NewGuidelinesActivity.class).setup().get();
        ViewGroup right = first.findViewById(R.id.basics_navigation_right_ll);
        // Opened without the "main_jump_to_guidelines" extra, the right side of the navigation bar
        // holds only the skip text.
        assertEquals("跳过", Views.texts(right).trim());
        // The skip view is the first child of that area.
        right.getChildAt(0).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        assertTrue(first.isFinishing());

        NewGuidelinesActivity fromLauncher = Robolectric.buildActivity(NewGuidelinesActivity.class).setup().get();
        // onKeyDown is called directly with a back key event; opened this way, back also starts
        // the main screen.
        fromLauncher.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(MainActivity.class.getName(), shadowOf(fromLauncher).getNextStartedActivity().getComponent().getClassName());

        Intent fromMain = new Intent(app, NewGuidelinesActivity.class).putExtra("main_jump_to_guidelines", true);
        NewGuidelinesActivity opened = Robolectric.buildActivity(NewGuidelinesActivity.class, fromMain).setup().get();
        // When the main screen opened the guide, no skip view is added at all.
        assertEquals(0, ((ViewGroup) opened.findViewById(R.id.basics_navigation_right_ll)).getChildCount());
        opened.findViewById(R.id.basics_navigation_back_iv).performClick();
        // Back then only finishes the guide, because the main screen is already underneath it.
        assertNull(shadowOf(opened).getNextStartedActivity());
        assertTrue(opened.isFinishing());
    }

    @Test
    public void withoutAValidLoginTheCardsStayShut() {
        signIn("13800000001");
        // The token saved at sign-in is read back from SharedPreferences under "sp_token" and
        // expired on the server before the screen loads.
        server.expireToken(com.weldatra.basics.utils.SpUtils.getString(app, "sp_token"));
        NewGuidelinesActivity activity = Robolectric.buildActivity(NewGuidelinesActivity.class).setup().get();
        // The screen's request is refused, and the wait is for the dialog whose text contains
        // "登录失效".
        waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && Views.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("登录失效"));
        // After the refusal no listener is ever attached, so the click below starts nothing.
        assertFalse(activity.findViewById(R.id.cv_collect_guidance).hasOnClickListeners());
        activity.findViewById(R.id.cv_collect_guidance).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
