/*
 * Drives LoginActivity under Robolectric against the test server that ServerTest provides. Each
 * test builds a fresh activity with start(), types into its fields with type() and clicks its
 * buttons, then polls with waitUntil for the server's answer. getCode has to run before logIn: it
 * asks the server for a code, waits for the confirming toast and types the code the server
 * recorded for that mobile. logIn clicks login and waits for the next screen, returning its intent
 * so the test can check where login led. Tests then read SpUtils preferences and server records to
 * see what login stored.
 */
package com.weldatra.moonlargebox.app.login;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.weldatra.basics.utils.SpUtils;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.ServerTest;
import com.weldatra.moonlargebox.app.main.MainActivity;
import com.weldatra.moonlargebox.app.register.BindingStoreInfoActivity;
import com.weldatra.moonlargebox.app.guide.certification.CertificationEVPIActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Logging in with an SMS code. */
public class LoginActivityTest extends ServerTest {

    /**
     * The activity under test; start() replaces it, so the helpers act on the most recently built
     * one.
     */
    private LoginActivity login;

    private LoginActivity start() {
        // setup() runs create, start and resume, so views and listeners exist before anything is
        // typed.
        return login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
        // Idling the main looper runs the work the new text posted, so button states reflect it
        // before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Button button(int id) {
        return login.findViewById(id);
    }

    /** Types the mobile, asks for a code and types the code the server sent. */
    private void getCode(String mobile) {
        type(R.id.et_login_mobile, mobile);
        // Counting toasts first lets the wait spot a new toast even when an earlier toast had the
        // same text.
        int toasts = ShadowToast.shownToastCount();
        button(R.id.btn_verification).performClick();
        waitUntil(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        // The code is read from what the server recorded for this mobile, so it matches whatever
        // the server generated.
        type(R.id.et_login_verification_code, server.lastSmsCode(mobile));
    }

    private Intent logIn() {
        button(R.id.btn_login).performClick();
        // A one-element array lets the polling lambda, which can only capture effectively final
        // locals, keep the intent it finds; getNextStartedActivity hands each intent out once, so
        // it must be saved on the call that returns it.
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void theSentCodeLogsInToMain() {
        // The location preferences are seeded before the activity starts so the login request can
        // carry them; the lat value is checked on the request logged under 15001001.
        SpUtils.putString(app, "sp_lat", "22.54");
        SpUtils.putString(app, "sp_lon", "113.95");
        SpUtils.putString(app, "sp_address", "未知");
        start();
        getCode("13800000001");
        Intent next = logIn();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertEquals("22.54", server.lastRequest("15001001").param("lat"));
        // The token saved on this device must map back on the server to the account of the mobile
        // that logged in.
        assertEquals("13800000001", server.accountOf(SpUtils.getString(app, "sp_token")).get("mobile").getAsString());
        assertTrue(SpUtils.getBoolean(app, "sp_certificated"));
        assertTrue(SpUtils.getBoolean(app, "sp_has_store"));
        // After login the push client logs an alias with sequence 1 for account1.
        assertTrue(ShadowLog.getLogsForTag("JPushInterface").stream().anyMatch(l -> l.msg.equals("seq 1 alias account1")));
    }

    @Test
    public void withoutAStoreGoesToBindingThenWithoutCertificateToCertification() {
        start();
        getCode("13800000002");
        Intent next = logIn();
        assertEquals(BindingStoreInfoActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("is_from_login", false));
        assertFalse(SpUtils.getBoolean(app, "sp_has_store"));

        // Giving the account a store on the server between the two logins changes the route:
        // without a store login leads to binding, and with a store but no certificate it leads to
        // certification.
        server.find("accounts", "mobile", "13800000002").addProperty("storeId", "1");
        // A new activity needs a new code, so both steps are repeated.
        start();
        getCode("13800000002");
        next = logIn();
        assertEquals(CertificationEVPIActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("is_from_login", false));
        assertTrue(SpUtils.getBoolean(app, "sp_has_store"));
        assertFalse(SpUtils.getBoolean(app, "sp_certificated"));
    }

    @Test
    public void buttonsFollowTheMobileAndTheCodeAndTheCodeButtonCountsDown() {
        start();
        // Ten digits leave the code button disabled and eleven enable it; likewise three code
        // digits keep login disabled and four enable it.
        type(R.id.et_login_mobile, "1380000000");
        assertFalse(button(R.id.btn_verification).isEnabled());
        type(R.id.et_login_mobile, "13800000001");
        assertTrue(button(R.id.btn_verification).isEnabled());
        type(R.id.et_login_verification_code, "123");
        assertFalse(button(R.id.btn_login).isEnabled());
        type(R.id.et_login_verification_code, "1234");
        assertTrue(button(R.id.btn_login).isEnabled());

        // Clicking starts a countdown: the label reads 60s, reads 1s after 59 seconds of looper
        // time, and one second later the button is enabled again with its original label.
        button(R.id.btn_verification).performClick();
        assertFalse(button(R.id.btn_verification).isEnabled());
        assertEquals("60s", button(R.id.btn_verification).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals("1s", button(R.id.btn_verification).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(button(R.id.btn_verification).isEnabled());
        assertEquals("获取验证码", button(R.id.btn_verification).getText().toString());
    }

    @Test
    public void loginNeedsASentCodeAndTheRightOne() {
        start();
        type(R.id.et_login_mobile, "13800000001");
        type(R.id.et_login_verification_code, "1234");
        // Login without a requested code shows a toast and sends no request under 15001001.
        button(R.id.btn_login).performClick();
        assertEquals("请先获取验证码", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("15001001"));

        getCode("13800000001");
        String code = server.lastSmsCode("13800000001");
        // The typed code always differs from the real one: 0001 when the sent code is 0000,
        // otherwise 0000.
        type(R.id.et_login_verification_code, code.equals("0000") ? "0001" : "0000");
        button(R.id.btn_login).performClick();
        waitUntil(() -> "验证码错误或已失效".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        // A failed login leaves the stored token empty.
        assertEquals("", SpUtils.getString(app, "sp_token"));
    }

    @Test
    public void anUnregisteredMobileGetsNoCode() {
        start();
        type(R.id.et_login_mobile, "13899999999");
        button(R.id.btn_verification).performClick();
        waitUntil(() -> "该手机号未注册，请先注册".equals(ShadowToast.getTextOfLatestToast()));
        // The server records no SMS for a mobile it doesn't know.
        assertNull(server.lastSmsCode("13899999999"));
    }
}
