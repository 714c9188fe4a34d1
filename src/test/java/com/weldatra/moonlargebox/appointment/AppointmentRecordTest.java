/*
 * Signs in and opens the appointment record list before every test, then taps rows and buttons by
 * their text. It checks toasts, started intents and order states on the test server. The state
 * helper reads an order's current state from the server by id, so each test confirms the change
 * itself and not only the toast.
 */
package com.weldatra.moonlargebox.appointment;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.ServerTest;
import com.weldatra.moonlargebox.Views;
import com.weldatra.moonlargebox.app.mybox.appointment.MakeBoxAppointmentSuccessActivity;
import com.weldatra.moonlargebox.app.mybox.record.AppointmentRecordActivity;
import com.weldatra.moonlargebox.app.mybox.shopping.ShoppingCartActivity;
import com.weldatra.moonlargebox.dialog.ListChoseDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import server.Req;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The appointment records: cancel with a reason, confirm receipt, open one, add one. */
public class AppointmentRecordTest extends ServerTest {

    private AppointmentRecordActivity records;

    @Before
    public void open() {
        signIn("13800000001");
        records = Robolectric.buildActivity(AppointmentRecordActivity.class).setup().get();
        // BK202401010005 showing marks the list as loaded, and every test starts from this point.
        waitUntil(() -> Views.texts(records).contains("BK202401010005"));
    }

    private String state(String id) {
        return server.find("orders", "id", id).get("state").getAsString();
    }

    @Test
    public void theNewestUnpaidAppointmentIsCancelledWithTheFirstReason() {
        String shown = Views.texts(records);
        // Order BK202401050001 (待付款) must come before BK202401020004 (待确认) in the shown text.
        assertTrue(shown, shown.indexOf("订单号：BK202401050001\n待付款") < shown.indexOf("订单号：BK202401020004\n待确认"));
        // split with limit -1 keeps trailing empty strings, so parts minus one counts every
        // occurrence. A text ending in the word, with two occurrences, splits into three parts and
        // counts 2. Three rows offer cancelling here.
        assertEquals(3, shown.split("取消预约", -1).length - 1);

        // The first 取消预约 tapped belongs to order 1, as the orderId checked below shows.
        Views.click(records, "取消预约");
        waitUntil(() -> records.getSupportFragmentManager().findFragmentByTag(ListChoseDialog.class.getName()) != null);
        assertTrue(Views.texts(records, ListChoseDialog.class.getName()).contains("网点太远，取箱不方便"));
        Views.click(records, ListChoseDialog.class.getName(), "确认取消");
        waitUntil(() -> "取消预约成功".equals(ShadowToast.getTextOfLatestToast()));
        Req cancel = server.lastRequest("15007006");
        assertEquals("1", cancel.param("orderId"));
        assertEquals("不想预约了", cancel.param("reason"));
        assertEquals("CANCEL", state("1"));
        waitUntil(() -> Views.texts(records).contains("订单号：BK202401050001\n已取消"));
        // Once order 1 is cancelled its button goes, leaving two.
        assertEquals(2, Views.texts(records).split("取消预约", -1).length - 1);
    }

    @Test
    public void anAppointmentSentMeanwhileCannotBeCancelled() {
        // Marking order 1 SEND on the server after the list loaded makes the cancel fail with a
        // toast and leaves the state as SEND.
        server.find("orders", "id", "1").addProperty("state", "SEND");
        Views.click(records, "取消预约");
        waitUntil(() -> records.getSupportFragmentManager().findFragmentByTag(ListChoseDialog.class.getName()) != null);
        Views.click(records, ListChoseDialog.class.getName(), "确认取消");
        waitUntil(() -> "当前订单状态不可取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("SEND", state("1"));
    }

    @Test
    public void receiptIsConfirmedAfterAsking() {
        Views.click(records, "确认收货");
        assertTrue(Views.texts(records, "MoonBoxAlertDialog").contains("是否确认收货?"));
        Views.click(records, "MoonBoxAlertDialog", "确认");
        waitUntil(() -> "确认收货成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("4", server.lastRequest("15011020").param("orderId"));
        // Order 4 moves to SUCCESS, and its 确认收货 button leaves the list, which shows no other row
        // offered one.
        assertEquals("SUCCESS", state("4"));
        waitUntil(() -> !Views.texts(records).contains("确认收货"));
    }

    @Test
    public void aRowOpensItsDetailAndPlusOpensTheCart() {
        Views.click(records, "订单号：BK202401030003");
        Intent detail = shadowOf(records).getNextStartedActivity();
        assertEquals(MakeBoxAppointmentSuccessActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3", detail.getStringExtra("order_id"));

        ViewGroup right = records.findViewById(R.id.basics_navigation_right_ll);
        // The plus icon is the last child of the navigation bar's right-hand group, and its
        // creating resource id confirms it is ic_add.
        ImageView plus = (ImageView) right.getChildAt(right.getChildCount() - 1);
        assertEquals(R.drawable.ic_add, shadowOf(plus.getDrawable()).getCreatedFromResId());
        plus.performClick();
        assertEquals(ShoppingCartActivity.class.getName(), shadowOf(records).getNextStartedActivity().getComponent().getClassName());
    }
}
