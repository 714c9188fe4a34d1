/*
 * Tests of changing the login mobile, signed in as account 1. A valid ID number and mobile enable
 * Next, which opens a confirm dialog. That dialog's positive button calls 15006003, which checks
 * the ID number and sends a code, and then opens the code dialog. Entering the code the server
 * sent changes the account's mobile, clears the saved token and starts login. Other tests cover a
 * mismatched ID, a wrong code with the 60-second resend countdown, and the agreement links that
 * open WebActivity.
 */
package com.weldatra.moonlargebox.app.settings;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.weldatra.basics.utils.SpUtils;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.ServerTest;
import com.weldatra.moonlargebox.app.login.LoginActivity;
import com.weldatra.moonlargebox.app.settings.mobile.MobileModifyActivity;
import com.weldatra.moonlargebox.app.web.WebActivity;
import com.weldatra.moonlargebox.dialog.MoonBoxAlertNewDialog;
import com.weldatra.moonlargebox.dialog.MoonBoxAlertSmsCodeDialog;
import com.weldatra.moonlargebox.utils.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Changing the login mobile. */
public class MobileModifyActivityTest extends ServerTest {

    /**
     * This 18-character value is the ID number that lets the code request succeed in the first
     * test.
     */
    private static final String ID_CARD = "440305199001011234";
    private static final String NEW_MOBILE = "13800000009";

    private MobileModifyActivity activity;

    private void start() {
        signIn("13800000001");
        activity = Robolectric.buildActivity(MobileModifyActivity.class).setup().get();
    }

    private void type(String idCard, String mobile) {
        ((EditText) activity.findViewById(R.id.mobile_modify_id_card_et)).setText(idCard);
        ((EditText) activity.findViewById(R.id.mobile_modify_phone_no_et)).setText(mobile);
        // Idling lets any updates posted by the text changes, such as enabling Next, run before
        // the test checks them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View dialog(Class<? extends DialogFragment> type) {
        // Here the tag is the full class name. isAdded makes a dismissed dialog count as absent.
        DialogFragment f = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(type.getName());
        return f != null && f.isAdded() ? f.getView() : null;
    }

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Next, confirm the number: the code goes out and its dialog opens. */
    private View requestCode() {
        click(activity.findViewById(R.id.mobile_modify_next_btn));
        View confirm = dialog(MoonBoxAlertNewDialog.class);
        // The confirm text prefixes the new mobile with +86.
        assertEquals("我们会将验证码发送至：\n+86 " + NEW_MOBILE,
                ((TextView) confirm.findViewById(R.id.dialog_moonbox_alert_new_content_tv)).getText().toString());
        click(confirm.findViewById(R.id.dialog_moonbox_alert_new_positive_ib));
        waitUntil(() -> dialog(MoonBoxAlertSmsCodeDialog.class) != null);
        return dialog(MoonBoxAlertSmsCodeDialog.class);
    }

    @Test
    public void theMobileIsChangedAndTheUserSignsInAgain() {
        start();
        type(ID_CARD, NEW_MOBILE);
        View codeDialog = requestCode();
        assertEquals(ID_CARD, server.lastRequest("15006003").param("idCard"));

        // The test reads the code the server recorded for the new number.
        String code = server.lastSmsCode(NEW_MOBILE);
        ((EditText) codeDialog.findViewById(R.id.dialog_moonbox_alert_sms_code_et)).setText(code);
        click(codeDialog.findViewById(R.id.dialog_moonbox_alert_sms_code_confirm_btn));
        waitUntil(() -> "手机号修改成功".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals(NEW_MOBILE, server.find("accounts", "id", "1").get("mobile").getAsString());
        // After the change the saved token is an empty string, which sends the user back to sign
        // in.
        assertEquals("", SpUtils.getString(app, "sp_token"));
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void nextNeedsAnIdNumberAndAMobile() {
        start();
        View next = activity.findViewById(R.id.mobile_modify_next_btn);
        assertFalse(next.isEnabled());
        // These cases show the rules. A 17-digit ID number keeps Next disabled, and so does a
        // mobile starting "12". An 18-character ID ending in X with a valid mobile enables it.
        type("44030519900101123", NEW_MOBILE);
        assertFalse(next.isEnabled());
        type(ID_CARD, "12800000009");
        assertFalse(next.isEnabled());
        type(ID_CARD.substring(0, 17) + "X", NEW_MOBILE);
        assertTrue(next.isEnabled());
    }

    @Test
    public void anIdNumberNotTheAccountsSendsNoCode() {
        start();
        // This ID number differs from the account's, so the server refuses to send a code.
        type("110101199003071234", NEW_MOBILE);
        click(activity.findViewById(R.id.mobile_modify_next_btn));
        click(dialog(MoonBoxAlertNewDialog.class).findViewById(R.id.dialog_moonbox_alert_new_positive_ib));
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("验证码发送失败:身份证号与实名认证信息不一致", ShadowToast.getTextOfLatestToast());
        assertNull(dialog(MoonBoxAlertSmsCodeDialog.class));
        // No code is stored for the new number.
        assertNull(server.lastSmsCode(NEW_MOBILE));
    }

    @Test
    public void aWrongCodeKeepsTheDialogAndResendWaitsSixtySeconds() {
        start();
        type(ID_CARD, NEW_MOBILE);
        View codeDialog = requestCode();
        TextView resend = codeDialog.findViewById(R.id.dialog_moonbox_alert_sms_code_resend_tv);
        assertFalse(resend.isEnabled());
        assertEquals("60秒后重新发送", resend.getText().toString());

        String code = server.lastSmsCode(NEW_MOBILE);
        ((EditText) codeDialog.findViewById(R.id.dialog_moonbox_alert_sms_code_et)).setText(code.equals("0000") ? "1111" : "0000");
        click(codeDialog.findViewById(R.id.dialog_moonbox_alert_sms_code_confirm_btn));
        waitUntil(() -> "验证码错误或已失效".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog(MoonBoxAlertSmsCodeDialog.class) != null);
        // A wrong code leaves the stored mobile unchanged.
        assertEquals("13800000001", server.find("accounts", "id", "1").get("mobile").getAsString());

        // Fifty-nine one-second steps take the countdown from 60 down to 1. The further second
        // below reaches 0 and enables resend.
        for (int second = 0; second < 59; second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals("1秒后重新发送", resend.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(resend.isEnabled());
        // The request count is taken before resend, so index sends points to the first new
        // request.
        int sends = server.requests().size();
        click(resend);
        waitUntil(() -> server.requests().size() > sends && "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("15006003", server.requests().get(sends).api);
        // After resending, the button is disabled again for a new countdown.
        assertFalse(resend.isEnabled());
    }

    @Test
    public void agreementLinksOpenTheirPages() {
        start();
        click(activity.findViewById(R.id.activity_mobile_modify_user_agreement_tv));
        Intent agreement = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals(Constant.URL_USER_AGREEMENT, agreement.getStringExtra("webUrl"));
        assertEquals("用户协议", agreement.getStringExtra("webTitle"));

        type(ID_CARD, NEW_MOBILE);
        // The privacy link lives inside the code dialog, so a code has to be requested before the
        // link can be clicked.
        click(requestCode().findViewById(R.id.dialog_moonbox_alert_sms_code_privacy_policy_tv));
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        assertEquals(Constant.URL_PRIVACY_POLICY, privacy.getStringExtra("webUrl"));
        assertEquals("隐私政策", privacy.getStringExtra("webTitle"));
    }
}
