/*
 * Builds WebActivity from intents shaped like its callers' and checks the navigation bar and
 * WebView. The title shows in the bar and the URL loads. An optional detail pair adds a bar item
 * that starts a page with that pair. It runs under the plain Robolectric runner, with no sign-in
 * or server.
 */
package com.weldatra.moonlargebox.app.web;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.app.settings.ScreenTexts;
import com.weldatra.moonlargebox.utils.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web page screen, with the extras its callers pass (webUrl/webTitle and NewGuidelines' detail pair). */
@RunWith(RobolectricTestRunner.class)
public class WebActivityTest {

    @Test
    public void showsTheUrlUnderItsTitle() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("webUrl", Constant.URL_USER_AGREEMENT)
                .putExtra("webTitle", "用户协议");
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();

        assertTrue(ScreenTexts.of(activity.findViewById(R.id.navigationbar)).contains("用户协议"));
        WebView webView = activity.findViewById(R.id.web_webview);
        assertEquals("http://127.0.0.1:8866/pages/agreement", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void theDetailItemOpensTheDetailPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
                .putExtra("webUrl", "http://127.0.0.1:8866/pages/about")
                .putExtra("webTitle", "关于")
                .putExtra("webUrl_detail", "http://127.0.0.1:8866/pages/region")
                .putExtra("webTitle_detail", "规则");
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();

        View detail = find(activity.findViewById(R.id.navigationbar), "规则");
        detail.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the extras are checked: the detail pair arrives renamed as the new intent's webUrl
        // and webTitle.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://127.0.0.1:8866/pages/region", next.getStringExtra("webUrl"));
        assertEquals("规则", next.getStringExtra("webTitle"));
    }

    /**
     * Depth-first, pre-order search that returns the first TextView whose text equals the given
     * string, or null when none does. contentEquals compares the CharSequence, so styled text
     * still matches. The instanceof check in the loop condition keeps leaf views from being cast.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
