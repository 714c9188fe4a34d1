/*
 * Robolectric tests of the "my" tab, built on MainTabsTest. They change the MoonBoxServer's seeded
 * boxes, orders and accounts, launch the main screen, switch to the tab and read the header and
 * badge texts. One test adds an order and refreshes by pulling the page down with synthetic touch
 * events. animateUntil then steps the looper and the shadow clock together so the pull-to-refresh
 * header can finish. Other tests click each entry and check the intent the shadow recorded, follow
 * the customer-service dialog to a dial intent, and drive the two store-binding dialogs through to
 * the server.
 */
package com.weldatra.moonlargebox.app.main.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.weldatra.basics.utils.SpUtils;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.app.address.AddressListActivity;
import com.weldatra.moonlargebox.app.coupon.CouponActivity;
import com.weldatra.moonlargebox.app.delivery.PackageOrderActivity;
import com.weldatra.moonlargebox.app.docker.DockerActivity;
import com.weldatra.moonlargebox.app.main.MainTabsTest;
import com.weldatra.moonlargebox.app.personal.PersonalInfoActivity;
import com.weldatra.moonlargebox.app.settings.SettingsActivity;
import com.weldatra.moonlargebox.app.settings.device.BindDeviceListActivity;
import com.weldatra.moonlargebox.dialog.BaseCustomDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Iterator;
import java.util.function.BooleanSupplier;

import static com.weldatra.moonlargebox.Views.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The "my" tab — the account's header, the counts the server computes, the entries, pull to refresh. */
public class MyFragmentTest extends MainTabsTest {

    @Test
    public void myPageShowsTheAccountAndTheServersCounts() {
        // Changed before launch so that the tab's first load already reflects it.
        server.find("boxes", "id", "1").addProperty("returned", true);
        launchMain("13800000001");
        tab(R.id.main_my_ll);
        View my = my().getView();
        // The counts arrive from the server after the tab shows, so the wait is on the coupon
        // count and the other texts are read once it has landed.
        waitUntil(() -> "3张".equals(text(my, R.id.my_coupon_num_tv)));
        assertEquals("张伟", text(my, R.id.my_name_tv));
        assertEquals("顺丰速运", text(my, R.id.my_company_name_tv));
        assertEquals("月光驿站科技园店", text(my, R.id.my_store_name_tv));
        assertEquals("3", text(my, R.id.my_docker_num_tv));
        assertEquals("2个", text(my, R.id.my_address_num_tv));
        assertEquals("1台", text(my, R.id.my_device_num_tv));
        // The three order badges show the server's order counts for each state: 2, 1 and 1 with
        // the seeded orders.
        assertEquals("2", text(my, R.id.my_order_pay_num_tv));
        assertEquals("1", text(my, R.id.my_order_deliver_goods_num_tv));
        assertEquals("1", text(my, R.id.my_order_receiving_goods_num_tv));

        // a later order counts after a pull to refresh
        JsonObject order = server.find("orders", "id", "1").deepCopy();
        // The copy of order 1 keeps its state but gets a fresh id, so after the refresh the pay
        // badge must rise from 2 to 3.
        order.addProperty("id", server.nextId("orders"));
        server.list("orders").add(order);
        pullDown(my.findViewById(R.id.my_ptr_container));
        // A plain wait would not move the clock that the header's scroller runs on, so
        // animateUntil steps it along.
        animateUntil(() -> "3".equals(text(my, R.id.my_order_pay_num_tv)));
    }

    @Test
    public void badgesOfEmptyOrderStatesAreHidden() {
        // Removing through the iterator keeps the loop valid while every order not in WAIT_SEND is
        // dropped.
        for (Iterator<JsonElement> it = server.list("orders").iterator(); it.hasNext(); ) {
            if (!"WAIT_SEND".equals(it.next().getAsJsonObject().get("state").getAsString())) {
                it.remove();
            }
        }
        launchMain("13800000001");
        tab(R.id.main_my_ll);
        View my = my().getView();
        // With only WAIT_SEND orders left, that badge shows and the other two are INVISIBLE rather
        // than GONE, so they keep their space.
        waitUntil(() -> my.findViewById(R.id.my_order_deliver_goods_num_rl).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, my.findViewById(R.id.my_order_pay_num_rl).getVisibility());
        assertEquals(View.INVISIBLE, my.findViewById(R.id.my_order_receiving_goods_num_rl).getVisibility());
    }

    @Test
    public void entriesOpenTheirScreens() {
        // Granted before launch so the customer-service call path runs with CALL_PHONE already
        // held.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        launchMain("13800000001");
        tab(R.id.main_my_ll);
        View my = my().getView();
        // The four order entries open the same screen with tab index 0 to 3; the default of -1
        // makes a missing extra fail the check.
        assertEquals(0, open(my, R.id.my_order_pay_rl, PackageOrderActivity.class).getIntExtra("order_tab_state", -1));
        assertEquals(1, open(my, R.id.my_order_deliver_goods_rl, PackageOrderActivity.class).getIntExtra("order_tab_state", -1));
        assertEquals(2, open(my, R.id.my_order_receiving_goods_rl, PackageOrderActivity.class).getIntExtra("order_tab_state", -1));
        assertEquals(3, open(my, R.id.my_order_all_ll, PackageOrderActivity.class).getIntExtra("order_tab_state", -1));
        assertTrue(open(my, R.id.my_address_ll, AddressListActivity.class).getBooleanExtra("is_to_my", false));
        open(my, R.id.my_coupon_ll, CouponActivity.class);
        open(my, R.id.my_device_ll, BindDeviceListActivity.class);
        open(my, R.id.my_docker_num_ll, DockerActivity.class);
        open(my, R.id.my_setting_iv, SettingsActivity.class);
        open(my, R.id.my_personal_info_ll, PersonalInfoActivity.class);

        my.findViewById(R.id.my_customer_service_mobile_ll).performClick();
        waitUntil(() -> true);
        // The dialog is taken as the tab's first child fragment, so no other child fragment may be
        // present at this point.
        BaseCustomDialog dialog = (BaseCustomDialog) my().getChildFragmentManager().getFragments().get(0);
        assertTrue(texts(dialog.getDialog().getWindow().getDecorView()).contains("客服电话：400"));
        dialog.getDialog().findViewById(R.id.abtn_ok).performClick();
        waitUntil(() -> true);
        Intent dial = shadowOf(main).getNextStartedActivity();
        // Confirming the dialog starts ACTION_DIAL with a tel: URI, which opens the dialer without
        // placing the call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
    }

    @Test
    public void myTabPromptsForAStoreWhenThisHourHasNotPrompted() {
        // On launch this account gets the store prompt from main; that dialog is dismissed and the
        // stored dialog_show_data is cleared, so the tab's own check finds no earlier prompt
        // recorded.
        launchMain("13800000002");
        ((BaseCustomDialog) main.getSupportFragmentManager().findFragmentByTag("MoonBoxAlertInputDialog")).dismiss();
        SpUtils.putString(app, "dialog_show_data", "");
        tab(R.id.main_my_ll);
        waitUntil(() -> my().getChildFragmentManager().findFragmentByTag("MoonBoxAlertInputDialog") != null);
        BaseCustomDialog input = (BaseCustomDialog) my().getChildFragmentManager().findFragmentByTag("MoonBoxAlertInputDialog");
        ((EditText) input.getDialog().findViewById(R.id.alert_input_store_mobile_et)).setText("13900000002");
        // Submitting a store mobile leads to a second dialog showing that store's info, and
        // confirming it binds the store.
        input.getDialog().findViewById(R.id.alert_input_submit_btn).performClick();
        waitUntil(() -> my().getChildFragmentManager().findFragmentByTag("MoonBoxAlertStoreInfoShowDialog") != null);
        BaseCustomDialog confirm = (BaseCustomDialog) my().getChildFragmentManager().findFragmentByTag("MoonBoxAlertStoreInfoShowDialog");
        assertTrue(texts(confirm.getDialog().getWindow().getDecorView()).contains("月光仓西丽仓"));
        confirm.getDialog().findViewById(R.id.alert_input_submit_btn).performClick();
        waitUntil(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        // The binding is checked in the server's data, showing that it reached the server and not
        // just the screen.
        assertEquals("2", server.find("accounts", "mobile", "13800000002").get("storeId").getAsString());
    }

    private MyFragment my() {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MyFragment) {
                return (MyFragment) fragment;
            }
        }
        throw new AssertionError("no MyFragment");
    }

    /**
     * getNextStartedActivity consumes the recorded intent, so each call sees only the activity
     * started by its own click.
     */
    private Intent open(View page, int entry, Class<?> screen) {
        page.findViewById(entry).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * Runs the main looper with the clock moving 10 ms a step, as the pull-to-refresh header animates (its
     * scroller reposts itself until its time is up), until done and the header has closed.
     */
    private static void animateUntil(BooleanSupplier done) {
        // A wall-clock limit of ten seconds, kept apart from the shadow clock that the loop
        // advances by hand.
        long end = System.currentTimeMillis() + 10000;
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // done must hold on 300 steps, not necessarily in a row, which is 3 s of shadow time at 10
        // ms a step and gives the header time to close.
        int after = 300;
        while (after > 0) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // When the looper is idle, a short sleep lets background work post its results;
            // otherwise one task runs.
            if (looper.isIdle()) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            } else {
                looper.runOneTask();
            }
            // The clock moves 10 ms on every step, whether or not a task ran, so that delayed
            // posts fall due.
            ShadowSystemClock.advanceBy(Duration.ofMillis(10));
            if (done.getAsBoolean()) {
                after--;
            }
        }
    }

    /** A finger pulling the page down from its top. */
    private static void pullDown(View view) {
        // Every event shares this down time, and the event times grow with y, so the gesture spans
        // 820 ms.
        long down = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        // The press starts 20 px from the top, at the horizontal middle of the view.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, 20, 0));
        // 39 moves in 20 px steps, from 40 to 800, drag the finger 780 px down in all.
        for (int y = 40; y <= 800; y += 20) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // Lifting at 800 releases the pull, which starts the refresh.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 820, MotionEvent.ACTION_UP, x, 800, 0));
    }
}
