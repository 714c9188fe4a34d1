/*
 * Exercises the register screen: type a mobile, request an SMS code, type the code the test server
 * recorded for that number, then tap next. The sendCode helper returns once any toast appears,
 * which is the signal that success and refusal share. Callers therefore reset ShadowToast when
 * they must tell a fresh toast from an old one. Outcomes are checked through the started activity,
 * the token kept in SpUtils, and the requests and accounts the server holds.
 */
package com.weldatra.moonlargebox.register;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.weldatra.basics.utils.SpUtils;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.ServerTest;
import com.weldatra.moonlargebox.app.register.BindingStoreInfoActivity;
import com.weldatra.moonlargebox.app.register.RegisterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register with an SMS code. */
public class RegisterTest extends ServerTest {

    private RegisterActivity activity;

    private void open() {
        activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
    }

    private EditText mobile() {
        return activity.findViewById(R.id.register_mobile_et);
    }

    private EditText code() {
        return activity.findViewById(R.id.register_verification_code_et);
    }

    private Button sendButton() {
        return activity.findViewById(R.id.register_verification_btn);
    }

    private Button next() {
        return activity.findViewById(R.id.register_next_btn);
    }

    private void sendCode(String number) {
        mobile().setText(number);
        sendButton().performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void registerStoresTheTokenAndGoesToStoreBinding() {
        open();
        sendCode("13811112222");
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        // The code is read back from the server, so the test needs no knowledge of how it is
        // generated.
        code().setText(server.lastSmsCode("13811112222"));
        next().performClick();
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(BindingStoreInfoActivity.class.getName(), started.getComponent().getClassName());
        assertFalse(started.hasExtra("is_from_login"));
        String token = SpUtils.getString(app, "sp_token");
        // The stored token must resolve to the new account on the server.
        assertEquals("13811112222", server.accountOf(token).get("mobile").getAsString());
        assertFalse(SpUtils.getBoolean(app, "sp_certificated"));
        assertEquals("1.4", server.lastRequest("15001021").version);
    }

    @Test
    public void buttonsFollowTheInputAndNextNeedsASentCode() {
        open();
        // Ten digits is too short, so both buttons stay disabled even with a four-digit code.
        mobile().setText("1381111222");
        code().setText("1234");
        assertFalse(sendButton().isEnabled());
        assertFalse(next().isEnabled());
        mobile().setText("13811112222");
        assertTrue(sendButton().isEnabled());
        // Next enables on the shape of the input alone, before any code is sent; whether a code
        // was sent is checked on tap.
        assertTrue(next().isEnabled());
        code().setText("123");
        assertFalse(next().isEnabled());

        code().setText("1234");
        next().performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("请先获取验证码", ShadowToast.getTextOfLatestToast());
        // With no code sent, the tap is refused locally and no 15001021 request reaches the
        // server.
        assertNull(server.lastRequest("15001021"));
    }

    @Test
    public void serverRefusalsAreShown() {
        open();
        // An already registered number is refused at send time.
        sendCode("13800000001");
        assertEquals("该手机号已注册，请直接登录", ShadowToast.getTextOfLatestToast());

        // the code button counts down 60 s after each send
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(61));
        // The reset makes the next sendCode wait for a fresh toast instead of returning on the old
        // refusal.
        ShadowToast.reset();
        sendCode("13811113333");
        String sent = server.lastSmsCode("13811113333");
        // This picks a code that always differs from the one sent.
        code().setText(sent.equals("0000") ? "1111" : "0000");
        ShadowToast.reset();
        next().performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("验证码错误或已失效", ShadowToast.getTextOfLatestToast());
        // The wrong code did reach the server, which refused it and created no account.
        assertNotNull(server.lastRequest("15001021"));
        assertNull(server.find("accounts", "mobile", "13811113333"));
    }
}
