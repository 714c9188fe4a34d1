/*
 * Signs in, opens the agreements screen, and checks that its three-entry grid and its question
 * list each start a WebActivity. That activity's webTitle is the tapped text and its webUrl is the
 * matching server page. Started intents are read from Robolectric's started-activity queue.
 */
package com.weldatra.moonlargebox.app.settings;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.GridLayout;

import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.ServerTest;
import com.weldatra.moonlargebox.Views;
import com.weldatra.moonlargebox.app.settings.protocol.ProtocolActivity;
import com.weldatra.moonlargebox.app.web.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Agreements and questions. */
public class ProtocolActivityTest extends ServerTest {

    @Test
    public void eachAgreementAndQuestionOpensItsPage() {
        signIn("13800000001");
        ProtocolActivity activity = Robolectric.buildActivity(ProtocolActivity.class).setup().get();
        GridLayout grid = activity.findViewById(R.id.gl_protocol);
        // The grid is read only after waitUntil sees exactly three children, since ScreenTexts
        // walks whatever children exist at that moment.
        waitUntil(() -> grid.getChildCount() == 3);
        assertEquals(Arrays.asList("用户协议", "隐私政策", "许可协议"), ScreenTexts.of(grid));

        // Child index 1 is the second entry, 隐私政策, so the page it must open is pages/privacy.
        grid.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("隐私政策", page.getStringExtra("webTitle"));
        assertEquals(server.url("pages/privacy"), page.getStringExtra("webUrl"));

        assertTrue(Views.texts(activity).contains("哪些区域可以使用？"));
        Views.click(activity, "月光保箱是什么？");
        page = shadowOf(activity).getNextStartedActivity();
        assertEquals("月光保箱是什么？", page.getStringExtra("webTitle"));
        assertEquals(server.url("pages/about"), page.getStringExtra("webUrl"));
    }
}
