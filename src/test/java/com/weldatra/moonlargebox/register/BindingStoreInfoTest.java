/*
 * Drives the store-binding screen against the test server. Each test signs in, opens the screen
 * with or without the is_from_login extra, queries a store by code or owner mobile, then taps next
 * and inspects the activity the screen starts. The query and bind helpers wait on UI outcomes
 * rather than fixed delays, so assertions after them see the finished round trip. Results are
 * checked through recorded requests and through the account the server stores.
 */
package com.weldatra.moonlargebox.register;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.weldatra.basics.utils.SpUtils;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.ServerTest;
import com.weldatra.moonlargebox.app.guide.certification.CertificationEVPIActivity;
import com.weldatra.moonlargebox.app.main.MainActivity;
import com.weldatra.moonlargebox.app.register.BindingStoreInfoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Bind a store at sign-up. */
public class BindingStoreInfoTest extends ServerTest {

    /**
     * Set by open and read by every helper, so a second open within one test moves all helpers to
     * the new screen.
     */
    private BindingStoreInfoActivity activity;

    private void open(boolean fromLogin) {
        Intent intent = new Intent(app, BindingStoreInfoActivity.class);
        // Without fromLogin the extra is absent rather than false.
        if (fromLogin) {
            intent.putExtra("is_from_login", true);
        }
        activity = Robolectric.buildActivity(BindingStoreInfoActivity.class, intent).setup().get();
    }

    private EditText input() {
        return activity.findViewById(R.id.binding_store_info_mobile_or_code_et);
    }

    private Button next() {
        return activity.findViewById(R.id.binding_store_info_next_btn);
    }

    private View storeInfo() {
        return activity.findViewById(R.id.binding_store_info_ll);
    }

    private void query(String text) {
        input().setText(text);
        activity.findViewById(R.id.binding_store_info_query_btn).performClick();
        // Either outcome ends the wait: the store panel shows for a found store, and a toast shows
        // for a refused one.
        waitUntil(() -> storeInfo().getVisibility() == View.VISIBLE || ShadowToast.getTextOfLatestToast() != null);
    }

    private Intent bind() {
        next().performClick();
        // Peeking leaves the intent queued, so getNextStartedActivity can still take it
        // afterwards.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void queriedStoreIsBoundAndCertificationFollows() {
        signIn("13800000002");
        open(false);
        // The typed space must be dropped, since both the shown code and the mobile parameter of
        // the recorded request read MB0002.
        query("MB 0002");
        assertEquals("MB0002", ((TextView) activity.findViewById(R.id.binding_store_info_store_code_tv)).getText().toString());
        assertEquals("月光仓西丽仓", ((TextView) activity.findViewById(R.id.binding_store_info_store_name_tv)).getText().toString());
        assertEquals("MB0002", server.lastRequest("15001015").param("mobile"));

        Intent started = bind();
        assertEquals(CertificationEVPIActivity.class.getName(), started.getComponent().getClassName());
        assertFalse(started.hasExtra("is_from_login"));
        // Binding is checked on the server side too: the signed-in account now holds store 2.
        assertEquals("2", server.find("accounts", "mobile", "13800000002").get("storeId").getAsString());
    }

    @Test
    public void fromLoginTheRouteFollowsCertification() {
        signIn("13800000002");
        open(true);
        // A mobile number works as a query as well as a store code.
        query("13900000001");
        Intent started = bind();
        assertEquals(CertificationEVPIActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("is_from_login", false));

        // Second round: once local prefs mark the account certified, binding goes straight to main
        // with a success toast and closes the screen.
        signIn("13800000001");
        SpUtils.putBoolean(app, "sp_certificated", true);
        open(true);
        query("MB0001");
        started = bind();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("门店绑定成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void nextOnlyForTheStoreLastQueried() {
        signIn("13800000002");
        open(false);
        // With empty input, both the query and next buttons start disabled.
        assertFalse(activity.findViewById(R.id.binding_store_info_query_btn).isEnabled());
        assertFalse(next().isEnabled());
        query("MB0001");
        assertTrue(next().isEnabled());
        // Editing after a query hides the store panel and disables next.
        input().setText("MB000");
        assertFalse(next().isEnabled());
        assertEquals(View.INVISIBLE, storeInfo().getVisibility());
        // back to the same text: it must be queried again
        input().setText("MB0001");
        assertFalse(next().isEnabled());

        // An unknown code shows the not-found toast and leaves next disabled.
        query("MB9999");
        assertEquals("未查询到该门店，请核对门店代码或负责人手机号", ShadowToast.getTextOfLatestToast());
        assertFalse(next().isEnabled());
        // The looper is drained first, so any posted call would be recorded before the check that
        // no 15001022 request exists.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(server.lastRequest("15001022"));
    }
}
