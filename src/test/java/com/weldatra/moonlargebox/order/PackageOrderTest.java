/*
 * Drives the order list screen, whose tabs each hold a RecyclerView of orders loaded by state with
 * request 15007013. The tests act through an order row's buttons: pay, free confirm, cancel,
 * confirm receipt, buy again and call station. open keeps the ActivityController so that
 * closeScreen can take the screen down after every test. row finds the visible tab's list by
 * walking the view tree, because every tab's list shares one id. Results are checked through the
 * requests sent, the toasts, the test server's order states and RxBus events.
 */
package com.weldatra.moonlargebox.order;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.ServerTest;
import com.weldatra.moonlargebox.Views;
import com.weldatra.moonlargebox.app.delivery.PackageOrderActivity;
import com.weldatra.moonlargebox.entity.RxBusEntity.BuyProductAgain;
import com.weldatra.moonlargebox.entity.RxBusEntity.SwitchToMall;
import com.weldatra.moonlargebox.utils.RxBus;
import com.weldatra.moonlargebox.weixin.WXPayManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.weldatra.moonlargebox.Views.texts;
import static com.weldatra.moonlargebox.order.Ui.click;
import static com.weldatra.moonlargebox.order.Ui.layout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The orders by state (four tabs), and what each order's buttons do. */
public class PackageOrderTest extends ServerTest {

    /**
     * Kept so that the teardown can run pause, stop and destroy on the same screen open built.
     */
    private ActivityController<PackageOrderActivity> controller;
    private PackageOrderActivity activity;

    @Before
    public void signInAsAccountWithOrders() {
        signIn("13800000001");
    }

    /** Opens the order list on a tab as "my" page does, and waits for its first page. */
    private void open(int tab, String shown) {
        Intent intent = new Intent(app, PackageOrderActivity.class).putExtra("order_tab_state", tab);
        controller = Robolectric.buildActivity(PackageOrderActivity.class, intent).setup();
        activity = controller.get();
        waitUntil(() -> shows(shown));
    }

    @After
    public void closeScreen() {
        // Its tabs listen on the app-wide RxBus until their views are destroyed.
        controller.pause().stop().destroy();
    }

    private boolean shows(String text) {
        return texts(layout(activity)).contains(text);
    }

    /** The row at this position of the tab on show. */
    private View row(int position) {
        // Laying out first gives the RecyclerView attached children to return.
        layout(activity);
        for (View list : lists(activity.getWindow().getDecorView(), new ArrayList<>())) {
            // Only the visible tab's list counts, because other tabs' lists can also be in the
            // view tree.
            if (list.isShown()) {
                // getChildAt returns the nth attached row. That is the nth order only while the
                // list sits at its top, as it does right after loading.
                return ((RecyclerView) list).getChildAt(position);
            }
        }
        throw new AssertionError("no list on show");
    }

    private static List<View> lists(View view, List<View> found) {
        // The walk is depth-first and does not descend into a matching list.
        if (view.getId() == R.id.fragment_package_order_rv) {
            found.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                lists(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    private static void confirmDialog(String content, String button) {
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(texts(dialog).contains(content));
        click(dialog, button);
    }

    private String state(String orderId) {
        return server.find("orders", "id", orderId).get("state").getAsString();
    }

    @Test
    public void waitingOrderPaidByWeChatMovesToTheSendTab() throws Exception {
        Views.installWeChat(app);
        open(0, "发货网点：月光科技园网点");
        // Tab 0 asks the server for unpaid orders.
        assertEquals("WAIT_PAY", server.lastRequest("15007013").param("state"));
        assertTrue(shows("20.00元"));
        // Orders in other states, such as the 25.00 one, do not appear on this tab.
        assertTrue(!shows("BK202401030003") && !shows("25.00元"));

        click(row(0), "立即付款");
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("ListChoseDialog") != null);
        DialogFragment payWays = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ListChoseDialog");
        // The pay-way dialog repeats the order's amount.
        assertTrue(texts(payWays.getDialog().getWindow().getDecorView()).contains("￥20.00元"));
        click(payWays.getDialog().getWindow().getDecorView(), "微信支付");
        waitUntil(() -> shadowOf(app).getNextStartedActivity() != null);
        assertEquals("WECHAT", server.lastRequest("15007014").param("payType"));
        // The pay request names the order by its number and carries the chosen way.
        assertEquals("BK202401050001", server.lastRequest("15007014").param("orderNo"));

        PayResp paid = new PayResp();
        paid.errCode = BaseResp.ErrCode.ERR_OK;
        WXPayManager.getInstance().onResp(paid);
        waitUntil(() -> "支付结果确认成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("WAIT_SEND", state("1"));
        // After payment the screen moves to a tab where the paid 20.00 order now sits beside the
        // 25.00 order that was already waiting.
        waitUntil(() -> shows("25.00元") && shows("20.00元"));
    }

    @Test
    public void freeOrderIsConfirmedWithoutAPayWay() {
        // The newlines around the text keep "20.00元" from matching "0.00元", so this waits for the
        // free order's own row.
        open(0, "\n0.00元\n");
        // The free order is the second row on the unpaid tab.
        click(row(1), "立即付款");
        confirmDialog("该预约订单免费，是否确认预约？", "确认");
        waitUntil(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", server.lastRequest("15007014").param("payType"));
        // A free confirmation sends an empty pay way and no 15007003 request.
        assertEquals(null, server.lastRequest("15007003"));
        assertEquals("WAIT_SEND", state("2"));
    }

    @Test
    public void cancelledOrderLeavesTheList() {
        open(0, "20.00元");
        click(row(0), "取消订单");
        confirmDialog("是否确认取消订单？", "确认");
        waitUntil(() -> "取消订单成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("BK202401050001", server.lastRequest("15007006").param("orderNo"));
        assertEquals("CANCEL", state("1"));
        // The reloaded list no longer has the cancelled order, while the free order remains.
        waitUntil(() -> !shows("20.00元") && shows("\n0.00元\n"));
    }

    @Test
    public void cancelRefusedByTheServerShowsItsMessage() {
        open(0, "20.00元");
        // The server's state is changed behind the screen, so the cancel is refused and the
        // server's message is shown as a toast.
        server.find("orders", "id", "1").addProperty("state", "CANCEL");
        click(row(0), "取消订单");
        confirmDialog("是否确认取消订单？", "确认");
        waitUntil(() -> "当前订单状态不可取消".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void confirmedReceiptSwitchesToAllOrders() {
        open(2, "30.00元");
        // Tab 2 asks for orders waiting for confirmation of receipt.
        assertEquals("WAIT_COMFIRM", server.lastRequest("15007013").param("state"));
        click(row(0), "确认收货");
        confirmDialog("是否确认收货？", "确认");
        waitUntil(() -> "确认收货成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("4", server.lastRequest("15011020").param("orderId"));
        assertEquals("SUCCESS", state("4"));
        // After confirming, the screen shows a tab that contains the 60.00 order.
        waitUntil(() -> shows("60.00元"));
    }

    @Test
    public void buyAgainSendsTheProductsToTheMall() {
        List<Object> events = new ArrayList<>();
        // Subscribing to every event type keeps the order of events, so the test can check that
        // BuyProductAgain comes before SwitchToMall.
        RxBus.getInstance().addSubscription(this, RxBus.getInstance().toObservable(Object.class).subscribe(events::add));
        try {
            open(3, "60.00元");
            // The fifth row on tab 3 is the order to buy again.
            click(row(4), "再来一单");
            BuyProductAgain again = (BuyProductAgain) events.stream().filter(e -> e instanceof BuyProductAgain)
                    .findFirst().get();
            // The event carries the order's address id and its two product items, the second being
            // product 2 with amount 2.
            assertEquals("2", again.getReceivedAddressId());
            assertEquals(2, again.getBuyProductItems().size());
            assertEquals("2", again.getBuyProductItems().get(1).getProductId());
            assertEquals(2, again.getBuyProductItems().get(1).getAmount());
            // The mall switch is posted last, and the screen finishes.
            assertTrue(events.get(events.size() - 1) instanceof SwitchToMall);
            assertTrue(activity.isFinishing());
        } finally {
            RxBus.getInstance().unSubscribe(this);
        }
    }

    @Test
    public void stationIsCalledFromItsOrder() {
        // The call permission is granted up front so that the dial dialog appears.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        open(0, "20.00元");
        click(row(0), "联系网点");
        confirmDialog("电话：075586000001", "拨打");
        Intent dial = shadowOf(activity).getNextStartedActivity();
        // ACTION_DIAL only opens the dialer with the number filled in; it places no call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:075586000001", dial.getDataString());
    }
}
