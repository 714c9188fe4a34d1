package com.weldatra.moonlargebox.app.settings;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.GridLayout;

import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.ServerTest;
import com.weldatra.moonlargebox.app.settings.protocol.ProtocolActivity;
import com.weldatra.moonlargebox.app.web.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J2: agreements and questions. */
public class ProtocolActivityTest extends ServerTest {

    @Test
    public void eachAgreementOpensItsPage() {
        signIn("13800000001");
        ProtocolActivity activity = Robolectric.buildActivity(ProtocolActivity.class).setup().get();
        GridLayout grid = activity.findViewById(R.id.gl_protocol);
        waitUntil(() -> grid.getChildCount() == 3);
        assertEquals(Arrays.asList("用户协议", "隐私政策", "许可协议"), ScreenTexts.of(grid));

        grid.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("隐私政策", page.getStringExtra("webTitle"));
        assertEquals(server.url("pages/privacy"), page.getStringExtra("webUrl"));
    }
}
