/*
 * Exercises the withdrawal-account screen end to end: opening it, choosing a payment way in the
 * ListChoseDialog, the bind order it sends, the payment outcome, and unbinding. Every test starts
 * signed in as the same account. open waits until the screen shows one of its two loaded states,
 * and bindBy waits until the bind order reached the server, so later assertions read settled
 * state. A WeChat payment is completed by handing a PayResp to WXPayManager directly. The Alipay
 * path gets no payment and must leave nothing bound.
 */
package com.weldatra.moonlargebox.wallet;

import android.app.Activity;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.weldatra.moonlargebox.ServerTest;
import com.weldatra.moonlargebox.Views;
import com.weldatra.moonlargebox.app.pay.BindAccountInfoActivity;
import com.weldatra.moonlargebox.app.wallet.CommonSuccessActivity;
import com.weldatra.moonlargebox.app.wallet.bank.BankListActivity;
import com.weldatra.moonlargebox.dialog.MoonBoxAlertDialog;
import com.weldatra.moonlargebox.entity.SupportBanks;
import com.weldatra.moonlargebox.weixin.WXPayManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import server.Req;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Binding the withdrawal account by a 0.01 payment, and unbinding it; picking a supported account type. */
public class BindAccountTest extends ServerTest {

    @Before
    public void signedIn() {
        signIn("13800000001");
    }

    private BindAccountInfoActivity open() {
        BindAccountInfoActivity screen = Robolectric.buildActivity(BindAccountInfoActivity.class).setup().get();
        // Either label means the account request has been answered, bound or not, so open serves
        // both the first screen and the bound one.
        waitUntil(() -> Views.texts(screen).contains("尚未绑定提现账户") || Views.texts(screen).contains("更换提现账户"));
        return screen;
    }

    private void bindBy(BindAccountInfoActivity screen, String bankName) {
        Views.click(screen, "绑定提现账户");
        // The dialog is looked up by its fragment tag, which must match the tag the screen shows
        // it under.
        waitUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("ListChoseDialog") != null);
        assertTrue(Views.texts(screen, "ListChoseDialog").contains("选择绑定支付方式"));
        Views.click(screen, "ListChoseDialog", bankName);
        // Returns once the bind order request is recorded; callers read its parameters through
        // lastRequest.
        waitUntil(() -> server.lastRequest("15005012") != null);
    }

    @Test
    public void aWeChatAccountPaidForIsBoundThenUnbound() throws Exception {
        // Done before the screen opens, as in every test here that pays by WeChat.
        Views.installWeChat(app);
        BindAccountInfoActivity screen = open();
        assertTrue(Views.texts(screen).contains("尚未绑定提现账户"));
        bindBy(screen, "微信");
        Req order = server.lastRequest("15005012");
        assertEquals("WECHAT", order.param("payType"));
        assertEquals("0.01", order.param("amt"));
        // A started activity shows the order was handed on to WeChat; only after that is WeChat's
        // answer delivered.
        waitUntil(() -> shadowOf(app).getNextStartedActivity() != null);

        PayResp paid = new PayResp();
        paid.errCode = BaseResp.ErrCode.ERR_OK;
        // Delivering ERR_OK as WeChat's answer is what drives the screen to confirm the payment
        // with the server and finish.
        WXPayManager.getInstance().onResp(paid);
        waitUntil(screen::isFinishing);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals("ACCOUNT_BIND", server.lastRequest("15002007").param("tradeType"));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(CommonSuccessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("账户绑定成功", next.getStringExtra("success_title_tips"));

        // A fresh screen loads the account again, so the bound WeChat account must now come from
        // the server, with its mobile shown masked as 138****0001.
        BindAccountInfoActivity bound = open();
        String shown = Views.texts(bound);
        assertTrue(shown, shown.contains("微信\n138****0001") && !shown.contains("尚未绑定提现账户"));
        Views.click(bound, "解绑提现账户");
        // This click targets the MoonBoxAlertDialog, found by its class name, rather than the
        // screen itself.
        Views.click(bound, MoonBoxAlertDialog.class.getName(), "解  绑");
        waitUntil(() -> "取消绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        waitUntil(() -> Views.texts(bound).contains("尚未绑定提现账户"));
        // Unbinding must empty the server's bankCards list, and the unbind request carries the
        // number in its masked form, as displayed.
        assertEquals(0, server.list("bankCards").size());
        assertEquals("138****0001", server.lastRequest("15005005").param("cardNum"));
    }

    @Test
    public void anUnpaidAlipayBindingBindsNothing() {
        BindAccountInfoActivity screen = open();
        bindBy(screen, "支付宝");
        waitUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(server.lastRequest("15002007"));
        assertEquals(0, server.list("bankCards").size());
        // The bind order is still stored but left as WAIT_PAY, so it was created and never
        // confirmed.
        assertEquals("WAIT_PAY", server.list("bindOrders").get(0).getAsJsonObject().get("state").getAsString());
    }

    @Test
    public void thePickedAccountTypeGoesBackToTheCaller() {
        // Built without an intent; the list must arrive from the server before the test can click
        // an entry.
        Activity banks = Robolectric.buildActivity(BankListActivity.class).setup().get();
        waitUntil(() -> Views.texts(banks).contains("微信"));
        assertTrue(Views.texts(banks).contains("支付宝"));
        Views.click(banks, "微信");
        assertTrue(banks.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(banks).getResultCode());
        // The chosen item comes back in the result intent as a Serializable extra under
        // support_bank.
        SupportBanks.BankItem picked = (SupportBanks.BankItem) shadowOf(banks).getResultIntent().getSerializableExtra("support_bank");
        assertEquals("WECHAT", picked.bankCode);
    }
}
