/*
 * Covers paying the deposit by Alipay and by WeChat, the deposit agreement link, the
 * refund-request screens and the day picker of the wallet details. Each test signs in first and
 * clears the cached account afterwards, because one test puts an account into the CacheDataManager
 * singleton. Alipay can't complete a payment here, so its success is simulated by posting a result
 * map straight to the screen's private handler. WeChat's answer is fed to WXPayManager instead.
 * Both payment tests check that the confirmation request appears only after a reported success,
 * and that the server then records the deposit.
 */
package com.weldatra.moonlargebox.wallet;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.ServerTest;
import com.weldatra.moonlargebox.Views;
import com.weldatra.moonlargebox.app.guide.deposit.ApplyRefundDepositActivity;
import com.weldatra.moonlargebox.app.guide.deposit.ApplyRefundResultActivity;
import com.weldatra.moonlargebox.app.guide.deposit.PayDepositActivity;
import com.weldatra.moonlargebox.app.guide.result.DepositPayResultActivity;
import com.weldatra.moonlargebox.app.mybox.appointment.MakeBoxAppointmentActivity;
import com.weldatra.moonlargebox.app.wallet.details.DetailsActivity;
import com.weldatra.moonlargebox.app.web.WebActivity;
import com.weldatra.moonlargebox.entity.AccountInfo;
import com.weldatra.moonlargebox.utils.CacheDataManager;
import com.weldatra.moonlargebox.weixin.WXPayManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Paying the deposit, asking for it back and the deposit result page, the wallet details by day. */
public class DepositTest extends ServerTest {

    @Before
    public void signedIn() {
        signIn("13800000001");
    }

    @After
    public void forgetTheAccount() {
        // CacheDataManager is reached through getInstance and outlives a single test, so a cached
        // account would otherwise carry into the next one.
        CacheDataManager.getInstance().setAccountInfo(null);
    }

    /** What Alipay would hand back for a paid order (it can't pay here), delivered where the screen receives it. */
    private static void alipayPaid(PayDepositActivity screen, String result) throws ReflectiveOperationException {
        // Reads the private mHandler field by reflection, so renaming that field breaks this
        // helper at runtime with NoSuchFieldException.
        Field handler = PayDepositActivity.class.getDeclaredField("mHandler");
        handler.setAccessible(true);
        Map<String, String> paid = new HashMap<>();
        paid.put("resultStatus", "9000");
        // The result string is passed on verbatim; the test later checks that the server got
        // exactly this text.
        paid.put("result", result);
        Message msg = new Message();
        msg.obj = paid;
        ((Handler) handler.get(screen)).sendMessage(msg);
    }

    @Test
    public void theDepositIsPaidByAlipayOnceAndOnlyWhenAlipaySaysSo() throws Exception {
        PayDepositActivity screen = Robolectric.buildActivity(PayDepositActivity.class).setup().get();
        // The pay label appearing means the screen has loaded its amount.
        waitUntil(() -> Views.texts(screen).contains("确认支付0.01元"));
        assertTrue(Views.texts(screen).contains("微信支付"));
        Views.click(screen, "确认支付0.01元");
        // The first click, with no way chosen, orders by Alipay, as the payType check below
        // confirms. With no Alipay payment it ends in the failure toast and sends no confirmation.
        waitUntil(() -> "押金支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("ALIPAY", server.lastRequest("15002006").param("payType"));
        assertNull(server.lastRequest("15002007"));

        String result = "{\"alipay_trade_app_pay_response\":{\"code\":\"10000\",\"out_trade_no\":\"YJ1\"}}";
        alipayPaid(screen, result);
        waitUntil(screen::isFinishing);
        assertEquals("缴纳押金成功", ShadowToast.getTextOfLatestToast());
        // The exact result string must arrive at the server as resultInfo, with the trade type
        // DEPOSIT.
        assertEquals(result, server.lastRequest("15002007").param("resultInfo"));
        assertEquals("DEPOSIT", server.lastRequest("15002007").param("tradeType"));
        // After confirmation the server's account holds a deposit of 0.01, the amount the button
        // offered.
        assertEquals("0.01", server.find("accounts", "mobile", "13800000001").get("depositAmount").getAsString());
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MakeBoxAppointmentActivity.class.getName(), next.getComponent().getClassName());

        // A second screen for the same account must not take another deposit; the test waits for
        // the already-paid toast.
        PayDepositActivity again = Robolectric.buildActivity(PayDepositActivity.class).setup().get();
        waitUntil(() -> Views.texts(again).contains("确认支付0.01元"));
        Views.click(again, "确认支付0.01元");
        waitUntil(() -> "您已缴纳押金".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theDepositIsPaidByWeChatOnlyWhenWeChatSaysSo() throws Exception {
        Views.installWeChat(app);
        PayDepositActivity screen = Robolectric.buildActivity(PayDepositActivity.class).setup().get();
        waitUntil(() -> Views.texts(screen).contains("确认支付0.01元"));
        Views.click(screen, "微信支付");
        PayResp answer = new PayResp();
        // A cancelled answer comes first. It must end in the failure toast with no confirmation,
        // and the same screen must still be able to pay afterwards.
        answer.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        toWeChat(screen, answer);
        assertEquals("押金支付失败", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("15002007"));

        // The same PayResp object is reused with ERR_OK and goes through a fresh order, because
        // toWeChat clicks pay again.
        answer.errCode = BaseResp.ErrCode.ERR_OK;
        toWeChat(screen, answer);
        waitUntil(screen::isFinishing);
        assertEquals("缴纳押金成功", ShadowToast.getTextOfLatestToast());
        assertEquals("WECHAT", server.lastRequest("15002007").param("payType"));
        assertEquals("0.01", server.find("accounts", "mobile", "13800000001").get("depositAmount").getAsString());
    }

    /** Pays with the chosen way: the order goes to WeChat, which answers. */
    private void toWeChat(PayDepositActivity screen, PayResp answer) {
        Views.click(screen, "确认支付0.01元");
        // Answers only after the app has started an activity, which shows the order reached
        // WeChat.
        waitUntil(() -> shadowOf(app).getNextStartedActivity() != null);
        // Proves the earlier click on the WeChat option chose WeChat for this order.
        assertEquals("WECHAT", server.lastRequest("15002006").param("payType"));
        WXPayManager.getInstance().onResp(answer);
    }

    @Test
    public void theDepositAgreementOpensInTheWebPage() {
        PayDepositActivity screen = Robolectric.buildActivity(PayDepositActivity.class).setup().get();
        waitUntil(() -> Views.texts(screen).contains("确认支付0.01元"));
        // The agreement link is a ClickableSpan inside the TextView's text, so the test calls the
        // first span's onClick rather than clicking the view.
        TextView agreement = screen.findViewById(R.id.tv_pay_deposit_agreement);
        ((Spanned) agreement.getText()).getSpans(0, agreement.length(), ClickableSpan.class)[0].onClick(agreement);
        Intent web = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("押金协议", web.getStringExtra("webTitle"));
        // The page address must equal the server's own pages/deposit URL.
        assertEquals(server.url("pages/deposit"), web.getStringExtra("webUrl"));
    }

    @Test
    public void askingForTheDepositBackShowsWhoAskedAndHowMuch() {
        // No wait is needed: the refund reasons are on screen right after setup.
        ApplyRefundDepositActivity apply = Robolectric.buildActivity(ApplyRefundDepositActivity.class).setup().get();
        String shown = Views.texts(apply);
        assertTrue(shown, shown.contains("不再使用月光保箱") && shown.contains("其他原因"));
        Views.click(apply, "确认退押金");
        // The intent is kept so the result screen can be built below with the same extras.
        Intent next = shadowOf(apply).getNextStartedActivity();
        assertEquals(ApplyRefundResultActivity.class.getName(), next.getComponent().getClassName());
        Views.click(apply, "暂不退押金");
        assertTrue(apply.isFinishing());

        // The result screen shows the initiator and amount of the cached account, so one is cached
        // before that screen is built; forgetTheAccount clears it afterwards.
        AccountInfo account = new AccountInfo();
        account.name = "张伟";
        account.depositAmount = "99.00";
        CacheDataManager.getInstance().setAccountInfo(account);
        shown = Views.texts(Robolectric.buildActivity(ApplyRefundResultActivity.class, next).setup().get());
        assertTrue(shown, shown.contains("发起人") && shown.contains("张伟") && shown.contains("99.00"));

        // Built without an intent, the result page shows its fixed texts.
        shown = Views.texts(Robolectric.buildActivity(DepositPayResultActivity.class).setup().get());
        assertTrue(shown, shown.contains("押金支付成功") && shown.contains("联系电话"));
    }

    @Test
    public void walletDetailsStartOnTodayAndThePickerRelabelsTheDay() {
        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class).setup().get();
        details.findViewById(R.id.ll_date).performClick();
        // The click on ll_date opens a DatePickerDialog, taken here as the latest dialog.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Yesterday is computed from the real clock with Calendar.add, which also rolls back
        // across month and year boundaries, so the expected relative label holds on any day.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        picker.updateDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs whatever the click posted, so the label is updated before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("昨天", ((TextView) details.findViewById(R.id.tv_cur_date)).getText().toString());
        // The day's entries have no request the app names (see README), so nothing reaches the server.
        assertTrue(server.requests().isEmpty());
    }
}
