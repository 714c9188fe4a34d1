/*
 * Covers the splash intro pager and the ad screen. The pager test checks the page count and that
 * text from the first and third pages is laid out. The ad tests advance the main looper's clock
 * and check that each of three ways of leaving moves on: the countdown running out, tapping the
 * image, or tapping skip. Toast checks after extra time show that leaving one way stops the timed
 * move-on.
 */
package com.weldatra.moonlargebox.splash;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.ServerTest;
import com.weldatra.moonlargebox.Views;
import com.weldatra.moonlargebox.app.advertisement.AdvertisementActivity;
import com.weldatra.moonlargebox.app.splash.SplashActivity;
import com.weldatra.moonlargebox.app.web.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Intro pager, ad splash. */
public class IntroScreensTest extends ServerTest {

    @Test
    public void introPagerSwipesThroughItsThreePages() {
        SplashActivity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.splash_vp_container);
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(Views.texts(pager).contains("蓝牙开箱"));
        // The jump skips smooth scrolling, and the looper is then drained so the pager builds the
        // third page before its text is read.
        pager.setCurrentItem(2, false);
        shadowOfMainIdle();
        assertTrue(Views.texts(pager).contains("库存记录"));
    }

    @Test
    public void adCountsDownThenMovesOnAndItsImageOpensTheAdPage() {
        AdvertisementActivity activity = Robolectric.buildActivity(AdvertisementActivity.class).setup().get();
        TextView countDown = activity.findViewById(R.id.tv_ad_countDown);
        assertTrue(countDown.getText().toString().startsWith("跳过 "));
        // Back is ignored while the ad is showing.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        // Ten seconds of looper time let the countdown run out; the label stops at 1, and running
        // out shows the move-on toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("跳过 1", countDown.getText().toString());
        assertEquals("跳转页面", ShadowToast.getTextOfLatestToast());

        AdvertisementActivity second = Robolectric.buildActivity(AdvertisementActivity.class).setup().get();
        // The reset lets the later null check show that no timed move-on followed the image tap.
        ShadowToast.reset();
        second.findViewById(R.id.iv_ad_image).performClick();
        Intent web = shadowOf(second).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.sina.com", web.getStringExtra("webUrl"));
        assertTrue(second.isFinishing());
        // the tap stopped the countdown: it doesn't move on as well
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adSkipMovesOnAtOnce() {
        AdvertisementActivity activity = Robolectric.buildActivity(AdvertisementActivity.class).setup().get();
        ShadowToast.reset();
        activity.findViewById(R.id.tv_ad_countDown).performClick();
        assertEquals("跳转页面", ShadowToast.getTextOfLatestToast());
        // One toast right after skip and still one after ten more seconds, so skipping stops the
        // countdown.
        assertEquals(1, ShadowToast.shownToastCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(1, ShadowToast.shownToastCount());
    }

    private static void shadowOfMainIdle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
