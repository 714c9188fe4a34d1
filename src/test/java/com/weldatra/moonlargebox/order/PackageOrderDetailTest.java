/*
 * Checks the single-order screen that is opened with record_id. It loads the order with request
 * 15007010 and shows its state, station, consignee, items and total, with the same pay, cancel,
 * confirm-receipt and call-station actions as the list rows. pay taps the pay button, picks a way
 * in the ListChoseDialog fragment and waits for the pay request 15007014. Confirmations go through
 * the latest platform dialog. After each action the tests wait for a toast and the new state text,
 * then read the test server's order record.
 */
package com.weldatra.moonlargebox.order;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.weldatra.moonlargebox.ServerTest;
import com.weldatra.moonlargebox.Views;
import com.weldatra.moonlargebox.app.delivery.PackageOrderDetailActivity;
import com.weldatra.moonlargebox.weixin.WXPayManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.weldatra.moonlargebox.Views.texts;
import static com.weldatra.moonlargebox.order.Ui.click;
import static com.weldatra.moonlargebox.order.Ui.layout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One order's detail, and the same actions as in the list. */
public class PackageOrderDetailTest extends ServerTest {

    private PackageOrderDetailActivity activity;

    @Before
    public void signInAsAccountWithOrders() {
        signIn("13800000001");
    }

    /** Opens the detail as the order list does (record_id = the order's id). */
    private void open(String orderId, String shown) {
        Intent intent = new Intent(app, PackageOrderDetailActivity.class).putExtra("record_id", orderId);
        activity = Robolectric.buildActivity(PackageOrderDetailActivity.class, intent).setup().get();
        // Loading is asynchronous, so open waits for text the loaded order must show.
        waitUntil(() -> shows(shown));
    }

    private boolean shows(String text) {
        return texts(layout(activity)).contains(text);
    }

    private void tap(String text) {
        click(activity.getWindow().getDecorView(), text);
    }

    /**
     * This is static because it only touches the newest dialog, whichever screen showed it.
     */
    private static void confirmDialog(String button) {
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button);
    }

    private void pay(String payName) {
        tap("立即付款");
        // The pay-way fragment is added asynchronously, so the test waits for it before looking it
        // up.
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("ListChoseDialog") != null);
        DialogFragment payWays = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ListChoseDialog");
        click(payWays.getDialog().getWindow().getDecorView(), payName);
        waitUntil(() -> server.lastRequest("15007014") != null);
    }

    @Test
    public void waitingOrderIsShownAndPaidByWeChat() throws Exception {
        Views.installWeChat(app);
        // Order 1 is unpaid: two small boxes at 20.00.
        open("1", "订单编号：BK202401050001");
        assertEquals("1", server.lastRequest("15007010").param("recordId"));
        String shown = texts(activity.getWindow().getDecorView());
        assertTrue(shown, shown.contains("待付款") && shown.contains("月光科技园网点") && shown.contains("张伟")
                && shown.contains("月光保箱（小号）") && shown.contains("X 2") && shown.contains("20.00元"));
        // A waiting order offers neither buying again nor confirming receipt.
        assertFalse(shown.contains("再次购买") || shown.contains("确认收货"));

        pay("微信支付");
        // The test waits for WeChat to be launched before answering on its behalf.
        waitUntil(() -> shadowOf(app).getNextStartedActivity() != null);
        PayResp paid = new PayResp();
        paid.errCode = BaseResp.ErrCode.ERR_OK;
        WXPayManager.getInstance().onResp(paid);
        // The successful answer makes the screen confirm the payment and reload, so the state text
        // changes.
        waitUntil(() -> "支付结果确认成功".equals(ShadowToast.getTextOfLatestToast()) && shows("待发货"));
        assertEquals("BK202401050001", server.lastRequest("15002007").param("orderNo"));
        assertEquals("WAIT_SEND", server.find("orders", "id", "1").get("state").getAsString());
        assertTrue(shows("付款方式：微信支付"));
    }

    @Test
    public void unpaidAlipayKeepsTheOrderWaiting() {
        open("1", "待付款");
        pay("支付宝");
        waitUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("ALIPAY", server.lastRequest("15007014").param("payType"));
        // With Alipay failing, no confirmation request is sent and the order stays unpaid.
        assertEquals(null, server.lastRequest("15002007"));
        assertEquals("WAIT_PAY", server.find("orders", "id", "1").get("state").getAsString());
    }

    @Test
    public void paidOrderCancelledByItsOrderNumberWaitsForRefund() {
        // Order 3 is paid and waiting to be sent. Cancelling it sends the order number, not the
        // id.
        open("3", "待发货");
        tap("取消订单");
        confirmDialog("确认");
        waitUntil(() -> "取消订单成功".equals(ShadowToast.getTextOfLatestToast()) && shows("待退款"));
        assertEquals("BK202401030003", server.lastRequest("15007006").param("orderNo"));
        // After cancelling, the refund-pending state offers buying again.
        assertTrue(shows("再次购买"));
    }

    @Test
    public void receiptConfirmedOrderOffersBuyingAgain() {
        // Order 4 is waiting for receipt, and its confirmation sends the order's id.
        open("4", "待确认");
        tap("确认收货");
        confirmDialog("确认");
        waitUntil(() -> "确认收货成功".equals(ShadowToast.getTextOfLatestToast()) && shows("已收货"));
        assertEquals("4", server.lastRequest("15011020").param("orderId"));
        assertTrue(shows("再次购买"));
    }

    @Test
    public void freeOrderOfAStationWithoutPhone() {
        // Order 2 is free, and its station has no phone number.
        open("2", "月光西丽网点");
        tap("联系网点");
        // With no number, the call button only shows a toast.
        assertEquals("暂无电话", ShadowToast.getTextOfLatestToast());
        // For a free order, the pay button opens a yes/no dialog instead of the pay-way list.
        tap("立即付款");
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(texts(dialog).contains("该预约订单免费，是否确认预约？"));
        click(dialog, "确认");
        waitUntil(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()) && shows("待发货"));
        // An empty payType in the pay request marks the free confirmation.
        assertEquals("", server.lastRequest("15007014").param("payType"));
    }
}
