/*
 * Tests the two screens that change the account's mobile number. On MobileActivity, a change
 * dialog takes an ID card and a new number; once the code is sent, it gives way to a verify dialog
 * whose submit finishes the change, clears the token and opens login. Refusals close the open
 * dialog and show the server's message. MobileModifySmsActivity gets the ID card and number as
 * extras and does send and confirm on one screen. Dialogs are found by fragment tag, and each
 * dialog tap drains the main looper before the next lookup.
 */
package com.weldatra.moonlargebox.settings;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.weldatra.basics.utils.SpUtils;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.ServerTest;
import com.weldatra.moonlargebox.Views;
import com.weldatra.moonlargebox.app.login.LoginActivity;
import com.weldatra.moonlargebox.app.main.MainModel;
import com.weldatra.moonlargebox.app.settings.mobile.MobileActivity;
import com.weldatra.moonlargebox.app.settings.mobile.MobileModifySmsActivity;
import com.weldatra.moonlargebox.entity.AccountInfo;
import com.weldatra.moonlargebox.utils.CacheDataManager;
import com.weldatra.moonlargebox.utils.OnResultListener;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.MoonBoxServer.str;

/** The other mobile-change screens, MobileActivity (two dialogs) and MobileModifySmsActivity (15006003, 15006002). */
public class MobileScreensTest extends ServerTest {

    /**
     * The identity check for account 1 passes with this ID card, while the refusal test changes
     * its last digit and is refused.
     */
    private static final String ID_CARD = "440305199001011234";

    @Test
    public void mobileScreenChangesTheNumberThroughItsTwoDialogs() {
        MobileActivity activity = mobileScreen();
        // The cached account's number is shown with its middle digits masked.
        assertEquals("138****0001", ((TextView) activity.findViewById(R.id.tv_mobile)).getText().toString());
        DialogFragment change = changeDialog(activity);
        type(change, R.id.dialog_change_mobile_id_card_et, ID_CARD);
        type(change, R.id.dialog_change_mobile_mobile_et, "13700000009");
        click(change, R.id.dialog_change_mobile_confirm_btn);
        // The verify dialog appears only after the send succeeds, and by then the change dialog
        // has been removed.
        DialogFragment verify = waitForDialog(activity, "VerifyCodeDialog");
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        assertFalse(change.isAdded());
        assertTrue(Views.texts(verify.getDialog().getWindow().getDecorView()).contains("验证码已发送至：13700000009"));

        // The code is the one the server recorded for the new number, not the old one.
        type(verify, R.id.dialog_verify_code_et, server.lastSmsCode("13700000009"));
        click(verify, R.id.dialog_verify_code_submit_btn);
        waitUntil(() -> "手机号修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Success signs the user out: the stored token is emptied.
        assertEquals("", SpUtils.getString(app, "sp_token"));
        assertEquals("13700000009", str(server.find("accounts", "id", "1"), "mobile"));
    }

    @Test
    public void refusalsCloseTheDialogWithTheServersMessageAndBackReopensTheFirstStep() {
        MobileActivity activity = mobileScreen();
        DialogFragment change = changeDialog(activity);
        // This ID card differs from ID_CARD in its last digit, so the code send is refused.
        type(change, R.id.dialog_change_mobile_id_card_et, "440305199001011235");
        type(change, R.id.dialog_change_mobile_mobile_et, "13700000009");
        click(change, R.id.dialog_change_mobile_confirm_btn);
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("验证码发送失败:身份证号与实名认证信息不一致", ShadowToast.getTextOfLatestToast());
        assertFalse(change.isAdded());

        change = changeDialog(activity);
        type(change, R.id.dialog_change_mobile_id_card_et, ID_CARD);
        click(change, R.id.dialog_change_mobile_confirm_btn);
        DialogFragment verify = waitForDialog(activity, "VerifyCodeDialog");
        // back: the first step again, to ask for another code
        click(verify, R.id.dialog_verify_code_back_btn);
        // Back re-shows the change dialog, which changeDialog then finds by tag instead of tapping
        // the change button again.
        assertTrue(waitForDialog(activity, "ChangeMobileDialog").isAdded());
        click(changeDialog(activity), R.id.dialog_change_mobile_confirm_btn);
        verify = waitForDialog(activity, "VerifyCodeDialog");
        ShadowToast.reset();
        String code = server.lastSmsCode("13700000009");
        // This picks a code that always differs from the one sent.
        type(verify, R.id.dialog_verify_code_et, code.equals("0000") ? "1111" : "0000");
        click(verify, R.id.dialog_verify_code_submit_btn);
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("验证码错误或已失效", ShadowToast.getTextOfLatestToast());
        // A wrong code closes the verify dialog and leaves account 1 on its old number.
        assertFalse(verify.isAdded());
        assertEquals("13800000001", str(server.find("accounts", "id", "1"), "mobile"));
    }

    @Test
    public void smsScreenSendsTheCodeAndConfirmsTheNewNumber() {
        signIn("13800000001");
        MobileModifySmsActivity activity = smsScreen();
        activity.findViewById(R.id.mobile_modify_sms_btn).performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        // The 15006003 send request carries the number passed in as the PhoneNO extra.
        assertEquals("13700000009", server.lastRequest("15006003").param("newMobile"));
        // The send button is disabled right after a successful send.
        assertFalse(activity.findViewById(R.id.mobile_modify_sms_btn).isEnabled());

        EditText code = activity.findViewById(R.id.mobile_modify_sms_et);
        View confirm = activity.findViewById(R.id.mobile_modify_confirm_btn);
        code.setText(server.lastSmsCode("13700000009"));
        assertTrue(confirm.isEnabled());
        confirm.performClick();
        waitUntil(() -> "手机号修改成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("13700000009", str(server.find("accounts", "id", "1"), "mobile"));
    }

    @Test
    public void smsScreenNeedsAFourDigitCodeThatWasSent() {
        signIn("13800000001");
        MobileModifySmsActivity activity = smsScreen();
        EditText code = activity.findViewById(R.id.mobile_modify_sms_et);
        View confirm = activity.findViewById(R.id.mobile_modify_confirm_btn);
        code.setText("123");
        assertFalse(confirm.isEnabled());
        code.setText("1234");
        assertTrue(confirm.isEnabled());
        // The toast is asserted without draining the looper, so this refusal happens within the
        // click itself; no 15006002 request is recorded.
        confirm.performClick();
        assertEquals("请先获取验证码", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("15006002"));
    }

    /** The mobile screen as "my" page leaves it: signed in, the account's info cached (15001004). */
    private MobileActivity mobileScreen() {
        signIn("13800000001");
        // A one-element array lets the anonymous listener set a flag that the wait lambda reads;
        // onFailed leaves the flag unset.
        boolean[] cached = new boolean[1];
        new MainModel().reqAccountInfo(app, false, new OnResultListener<AccountInfo>() {
            @Override
            public void onResult(AccountInfo result) {
                CacheDataManager.getInstance().setAccountInfo(result);
                cached[0] = true;
            }

            @Override
            public void onFailed(String msg) {
            }
        });
        waitUntil(() -> cached[0]);
        // The activity is built only after the flag is set, so the cache already holds the account
        // when the screen is created.
        return Robolectric.buildActivity(MobileActivity.class).setup().get();
    }

    private MobileModifySmsActivity smsScreen() {
        Intent intent = new Intent(app, MobileModifySmsActivity.class).putExtra("IdCardNo", ID_CARD).putExtra("PhoneNO", "13700000009");
        return Robolectric.buildActivity(MobileModifySmsActivity.class, intent).setup().get();
    }

    private static DialogFragment changeDialog(MobileActivity activity) {
        // The change button is tapped only if no dialog with the tag exists, so a dialog reopened
        // by the verify dialog's back button is reused rather than doubled.
        if (activity.getSupportFragmentManager().findFragmentByTag("ChangeMobileDialog") == null) {
            activity.findViewById(R.id.abtn_change_mobile).performClick();
        }
        return waitForDialog(activity, "ChangeMobileDialog");
    }

    private static DialogFragment waitForDialog(MobileActivity activity, String tag) {
        waitUntil(() -> {
            DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
            // The fragment must exist, with its Dialog created and showing; an added fragment
            // whose dialog isn't showing yet does not count.
            return dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing();
        });
        // The fragment is looked up again because the lambda's local variable is out of scope
        // here.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(dialog);
        return dialog;
    }

    private static void type(DialogFragment dialog, int id, String text) {
        ((EditText) dialog.getDialog().findViewById(id)).setText(text);
    }

    private static void click(DialogFragment dialog, int id) {
        dialog.getDialog().findViewById(id).performClick();
        // Draining here lets any dialog swap or toast the tap posts take place before the caller
        // looks again.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
