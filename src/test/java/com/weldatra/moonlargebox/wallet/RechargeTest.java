/*
 * Covers recharging coins on RechargeActivity: choosing a meal and a payment way, the order that
 * results, the payment outcome, and the agreement link. Setup signs in and opens the screen,
 * waiting until the meals are loaded. pay then clicks a meal and a payment way and waits for the
 * recharge order to reach the server. The WeChat test completes the payment through WXPayManager
 * and checks the server's record and coin balance. The Alipay order stays unpaid because no Alipay
 * payment takes place.
 */
package com.weldatra.moonlargebox.wallet;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.ServerTest;
import com.weldatra.moonlargebox.Views;
import com.weldatra.moonlargebox.app.wallet.CommonSuccessActivity;
import com.weldatra.moonlargebox.app.wallet.recharge.RechargeActivity;
import com.weldatra.moonlargebox.app.web.WebActivity;
import com.weldatra.moonlargebox.weixin.WXPayManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import server.Req;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Recharging moon coins by a meal, paid by WeChat (paid only by the test) or Alipay (unpaid here). */
public class RechargeTest extends ServerTest {

    private RechargeActivity recharge;

    @Before
    public void open() {
        signIn("13800000001");
        recharge = Robolectric.buildActivity(RechargeActivity.class).setup().get();
        // The 100.0 meal label appearing means the meals arrived from the server, so the tests can
        // click them.
        waitUntil(() -> Views.texts(recharge).contains("100.0元"));
    }

    private JsonObject lastRecord() {
        // The newest record is the last element. An empty list would throw
        // IndexOutOfBoundsException, so call this only after an order was placed.
        return server.list("rechargeRecords").get(server.list("rechargeRecords").size() - 1).getAsJsonObject();
    }

    private void pay(String meal, String payName) {
        Views.click(recharge, meal);
        // The dialog repeats the chosen meal's label after a ￥ sign, which shows the click picked
        // that meal.
        assertTrue(Views.texts(recharge, "ListChoseDialog").contains("￥" + meal));
        Views.click(recharge, "ListChoseDialog", payName);
        waitUntil(() -> server.lastRequest("15002009") != null);
    }

    @Test
    public void aMealPaidByWeChatIsConfirmedAndShowsTheSuccessPage() throws Exception {
        Views.installWeChat(app);
        pay("100.0元", "微信支付");
        Req order = server.lastRequest("15002009");
        assertEquals("WECHAT", order.param("payType"));
        assertEquals("100.0", order.param("amt"));
        // The order names the meal by id as well as by amount.
        assertEquals("2", order.param("mealId"));
        Intent[] toWeChat = new Intent[1];
        // The started intent is captured inside the wait so it can be inspected.
        // getNextStartedActivity removes it from the queue, so a second call would not see it.
        waitUntil(() -> (toWeChat[0] = shadowOf(app).getNextStartedActivity()) != null);
        // The intent targets the WeChat package, so the order was handed on to WeChat.
        assertEquals("com.tencent.mm", toWeChat[0].getComponent().getPackageName());

        PayResp paid = new PayResp();
        paid.errCode = BaseResp.ErrCode.ERR_OK;
        WXPayManager.getInstance().onResp(paid);
        waitUntil(recharge::isFinishing);
        assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
        assertEquals("CHARGE", server.lastRequest("15002007").param("tradeType"));
        JsonObject record = lastRecord();
        assertEquals("FINISHED", record.get("state").getAsString());
        // 220 is the coin balance the server holds for this account once the payment is confirmed.
        assertEquals(220, server.find("accounts", "mobile", "13800000001").get("coins").getAsInt());

        Intent next = shadowOf(recharge).getNextStartedActivity();
        assertEquals(CommonSuccessActivity.class.getName(), next.getComponent().getClassName());
        // The success screen is built from the intent the recharge screen started, so it shows
        // what that intent carries.
        CommonSuccessActivity success = Robolectric.buildActivity(CommonSuccessActivity.class, next).setup().get();
        String shown = Views.texts(success);
        assertTrue(shown, shown.contains("盒币充值") && shown.contains("充值成功"));
        success.findViewById(R.id.common_success_done_btn).performClick();
        assertTrue(success.isFinishing());
    }

    @Test
    public void anUnpaidAlipayOrderStaysUnpaidAndTheScreenStays() {
        pay("50.0元", "支付宝");
        waitUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("ALIPAY", lastRecord().get("payType").getAsString());
        assertEquals("WAIT_PAY", lastRecord().get("state").getAsString());
        assertNull(server.lastRequest("15002007"));
        // A failed payment leaves the recharge screen open.
        assertFalse(recharge.isFinishing());
    }

    @Test
    public void theAgreementOpensInTheWebPage() {
        TextView agreement = recharge.findViewById(R.id.recharge_agreement_tv);
        // As with the deposit agreement, the link is a span in the text, so its onClick is called
        // directly.
        ClickableSpan link = ((Spanned) agreement.getText()).getSpans(0, agreement.length(), ClickableSpan.class)[0];
        link.onClick(agreement);
        Intent web = shadowOf(recharge).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("充值协议", web.getStringExtra("webTitle"));
        assertEquals(server.url("pages/recharge"), web.getStringExtra("webUrl"));
    }
}
