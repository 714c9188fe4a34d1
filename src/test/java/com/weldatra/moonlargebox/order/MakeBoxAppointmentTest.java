/*
 * Runs the box order screen from opening to payment. open fills the intent with products, a
 * station and a total, and the screen then loads an address, stations and coupons. pickCoupon
 * makes a round trip through the real coupon screen, and submitAndPay submits the order and picks
 * a pay way from the ListChoseDialog fragment. A WeChat payment is completed by feeding a PayResp
 * into WXPayManager, after which the screen confirms the payment and opens the order list. The
 * Alipay path ends on the order's detail screen instead. Orders and coupons are read back from the
 * test server to check the amount, pay type, state and coupon use.
 */
package com.weldatra.moonlargebox.order;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.DialogFragment;

import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.ServerTest;
import com.weldatra.moonlargebox.Views;
import com.weldatra.moonlargebox.app.coupon.CouponActivity;
import com.weldatra.moonlargebox.app.delivery.PackageOrderActivity;
import com.weldatra.moonlargebox.app.delivery.PackageOrderDetailActivity;
import com.weldatra.moonlargebox.app.mybox.appointment.MakeBoxAppointmentActivity;
import com.weldatra.moonlargebox.entity.NetStation;
import com.weldatra.moonlargebox.entity.Product;
import com.weldatra.moonlargebox.entity.ProductCounter;
import com.weldatra.moonlargebox.entity.ProductType;
import com.weldatra.moonlargebox.weixin.WXPayManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;
import java.util.ArrayList;

import server.Req;

import static com.weldatra.moonlargebox.Views.texts;
import static com.weldatra.moonlargebox.order.Ui.click;
import static com.weldatra.moonlargebox.order.Ui.layout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Place a box order from the mall's settlement, with a coupon, and pay for it. */
public class MakeBoxAppointmentTest extends ServerTest {

    /**
     * Set by open. The helpers shows, pickCoupon and submitAndPay all read it.
     */
    private MakeBoxAppointmentActivity activity;

    @Before
    public void signInWithLocation() {
        signIn("13800000001");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_WIFI_STATE);
    }

    /** Opens the screen as the mall's settle button does: smallNum small boxes from station 1. */
    private void open(int smallNum, String receivedAddressId) {
        Product product = new Product();
        product.id = 1;
        product.name = "月光保箱（小号）";
        // At 10.00 per small box, the tests' totals follow from the count: 3 boxes give 30.00, 2
        // give 20.00 and 1 gives 10.00.
        product.price = new BigDecimal("10.00");
        product.type = ProductType.BOX;
        ProductCounter counter = new ProductCounter();
        counter.setProduct(product);
        counter.setNumber(smallNum);
        ArrayList<ProductCounter> products = new ArrayList<>();
        products.add(counter);
        NetStation station = new NetStation();
        station.id = 1;
        station.name = "月光科技园网点";
        station.address = "广东省深圳市南山区科技南路16号";
        station.lon = 113.9540;
        station.lat = 22.5398;
        Intent intent = new Intent(app, MakeBoxAppointmentActivity.class)
                .putParcelableArrayListExtra("product_list", products)
                .putExtra("net_station", station)
                .putExtra("total_money", counter.getTotalPrice());
        // Without received_address_id the screen shows the account's own address. With one, it
        // fetches that address, as the station test below shows.
        if (receivedAddressId != null) {
            intent.putExtra("received_address_id", receivedAddressId);
        }
        activity = Robolectric.buildActivity(MakeBoxAppointmentActivity.class, intent).setup().get();
    }

    private boolean shows(String text) {
        return texts(layout(activity)).contains(text);
    }

    /** Picks the coupon with this text on the coupon screen, and brings its answer back. */
    private void pickCoupon(String couponText) {
        // While no coupon is chosen, the coupon row carries this label, so clicking it opens the
        // coupon screen.
        click(activity.getWindow().getDecorView(), "不使用优惠券");
        Intent toCoupons = shadowOf(activity).getNextStartedActivity();
        assertEquals(CouponActivity.class.getName(), toCoupons.getComponent().getClassName());
        // The coupon screen is built from the very intent the order screen sent, so it sees the
        // order's coupon choices.
        CouponActivity coupons = Robolectric.buildActivity(CouponActivity.class, toCoupons).setup().get();
        click(coupons.getWindow().getDecorView(), couponText);
        assertTrue(coupons.isFinishing());
        // Robolectric does not pass results between activities by itself, so the coupon screen's
        // result code and intent are handed back by hand.
        shadowOf(activity).receiveResult(toCoupons, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
    }

    /** Submits the order and picks the pay way in the dialog. */
    private void submitAndPay(String payName) {
        click(activity.getWindow().getDecorView(), "提交订单");
        // The pay-way picker is a support DialogFragment, found by its tag.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ListChoseDialog");
        click(dialog.getDialog().getWindow().getDecorView(), payName);
        // Once request 15007004 appears, the pay request for the chosen way has gone out.
        waitUntil(() -> server.lastRequest("15007004") != null);
    }

    private JsonObject lastOrder() {
        // Orders are appended to the server's list, so the last one is the order just submitted.
        return server.list("orders").get(server.list("orders").size() - 1).getAsJsonObject();
    }

    @Test
    public void orderWithCouponPaidByWeChatGoesToTheOrderList() throws Exception {
        Views.installWeChat(app);
        open(3, null);
        waitUntil(() -> shows("月光科技园网点"));
        // The address line shows the name and the mobile separated by two spaces.
        assertTrue(shows("张伟  13800000001"));
        assertTrue(activity.findViewById(R.id.make_appointment_confrim_btn).isEnabled());

        pickCoupon("满20减5元");
        // The discount of 5.00 on three boxes gives 30.00 - 5.00 = 25.00 to pay.
        waitUntil(() -> shows("-¥5.00"));
        assertTrue(shows("¥25.00"));

        submitAndPay("微信支付");
        Intent[] toWeChat = new Intent[1];
        // WeChat is launched through the application, so the started intent is read from the
        // application's shadow.
        waitUntil(() -> (toWeChat[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals("com.tencent.mm", toWeChat[0].getComponent().getPackageName());
        JsonObject order = lastOrder();
        // setScale(2) turns a stored 25 or 25.0 into "25.00" before the text comparison.
        assertEquals("25.00", order.get("amt").getAsBigDecimal().setScale(2).toPlainString());
        assertEquals("WECHAT", order.get("payType").getAsString());

        PayResp paid = new PayResp();
        paid.errCode = BaseResp.ErrCode.ERR_OK;
        // This stands in for WeChat's callback. A success code makes the screen send the
        // confirmation request 15002007.
        WXPayManager.getInstance().onResp(paid);
        waitUntil(() -> server.lastRequest("15002007") != null && activity.isFinishing());
        Req confirm = server.lastRequest("15002007");
        assertEquals(order.get("orderNo").getAsString(), confirm.param("orderNo"));
        // The confirmation names the order number and the trade type "BOOK".
        assertEquals("BOOK", confirm.param("tradeType"));
        assertEquals("WAIT_SEND", order.get("state").getAsString());
        // Paying marks the chosen coupon used on the server.
        assertEquals("USED", server.find("coupons", "id", "1").get("state").getAsString());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PackageOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("order_tab_state", 0));
    }

    @Test
    public void unpaidAlipayOrderOpensItsDetail() {
        open(2, null);
        waitUntil(() -> shows("月光科技园网点"));
        submitAndPay("支付宝");
        waitUntil(() -> activity.isFinishing());
        // In this setup the Alipay path ends with the failure toast, so the screen closes with the
        // order still unpaid.
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        JsonObject order = lastOrder();
        assertEquals("WAIT_PAY", order.get("state").getAsString());
        assertEquals("ALIPAY", order.get("payType").getAsString());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PackageOrderDetailActivity.class.getName(), next.getComponent().getClassName());
        // The detail screen is opened with the new order's id as record_id.
        assertEquals(order.get("id").getAsString(), next.getStringExtra("record_id"));
        assertEquals(null, server.lastRequest("15002007"));
    }

    @Test
    public void couponCoveringTheTotalMakesAFreeOrderWithoutPaying() {
        open(1, null);
        waitUntil(() -> shows("月光科技园网点"));
        // A free coupon worth 10.00 on one box of 10.00 brings the total to zero.
        pickCoupon("新人免费券");
        waitUntil(() -> shows("-¥10.00"));
        click(activity.getWindow().getDecorView(), "提交订单");
        waitUntil(() -> activity.isFinishing());
        // With nothing to pay, the screen shows no pay-way dialog and sends no pay request.
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("ListChoseDialog"));
        assertEquals(null, server.lastRequest("15007004"));
        JsonObject order = lastOrder();
        // The order request 15007012 carries the free coupon's id.
        assertEquals("2", server.lastRequest("15007012").param("couponId"));
        assertEquals(0, order.get("amt").getAsBigDecimal().signum());
        assertEquals("WAIT_SEND", order.get("state").getAsString());
        assertEquals(PackageOrderActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void couponBelowItsThresholdIsRefusedAndThePriceStays() {
        open(2, null);
        waitUntil(() -> shows("月光科技园网点"));
        pickCoupon("满200减30元");
        // A 20.00 order is below the 200 threshold, so the coupon is refused with a toast.
        waitUntil(() -> "优惠券不可用".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shows("¥20.00"));
        // The price and the "no coupon" label stay as they were.
        assertTrue(shows("不使用优惠券"));
    }

    @Test
    public void givenAddressIsFetchedAndItsNearestStationChosen() {
        open(1, "2");
        waitUntil(() -> shows("月光西丽网点"));
        assertEquals("2", server.lastRequest("15011013").param("id"));
        // The station lookup uses the given address's latitude, and that lookup selects a
        // different station from the one passed in.
        assertEquals("22.5823", server.lastRequest("15000003").param("lat"));
        assertTrue(shows("李娜  13700000002"));
    }

    @Test
    public void accountWithoutAddressOrCouponCannotSubmit() {
        // This account has neither an address nor any coupons.
        signIn("13800000002");
        open(1, null);
        waitUntil(() -> shows("无可用优惠券") && shows("暂无"));
        // Without an address, the submit button stays disabled.
        assertEquals(false, activity.findViewById(R.id.make_appointment_confrim_btn).isEnabled());
        click(activity.getWindow().getDecorView(), "无可用优惠券");
        assertEquals("无可用优惠券", ShadowToast.getTextOfLatestToast());
        // The coupon row only shows a toast and starts no coupon screen.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
