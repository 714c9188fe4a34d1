/*
 * Robolectric tests of the mall tab, built on MainTabsTest's helpers. Each test seeds preferences
 * or the MoonBoxServer's data, launches the main screen signed in, switches to the mall tab and
 * waits until the list settles. The tests tap row plus buttons and read the totals, then check the
 * intent started on settlement, the reload after leaving and returning, the empty and error
 * viewports with their retry, and a load with no stations. plus() needs the row's view holder to
 * be bound, so it must follow a wait for the list's children.
 */
package com.weldatra.moonlargebox.app.main.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.weldatra.basics.utils.SpUtils;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.app.main.MainTabsTest;
import com.weldatra.moonlargebox.app.mybox.appointment.MakeBoxAppointmentActivity;
import com.weldatra.moonlargebox.entity.NetStation;
import com.weldatra.moonlargebox.entity.ProductCounter;

import org.junit.Test;

import java.math.BigDecimal;
import java.util.ArrayList;

import server.MoonBoxServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mall tab — products, the nearest station, counts and total, settling into an appointment. */
public class MallFragmentTest extends MainTabsTest {

    @Test
    public void pickedBoxesSettleIntoAnAppointmentFromTheNearestStation() {
        // The stored location must be in place before launchMain, because the product request is
        // later expected to carry exactly these lat and lon strings.
        SpUtils.putString(app, "sp_lat", "22.5823");
        SpUtils.putString(app, "sp_lon", "113.9361");
        SpUtils.putString(app, "sp_address", "西丽街道留仙大道");
        launchMain("13800000001");
        tab(R.id.main_mall_ll);
        View mall = mall().getView();
        RecyclerView list = mall.findViewById(R.id.xrecyclerview);
        // Waits on both the adapter count and the laid-out children, because plus() needs a bound
        // holder for each of the two seeded rows.
        waitUntil(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        assertEquals("22.5823", lastRequest("15000004").param("lat"));
        assertEquals("113.9361", lastRequest("15000004").param("lon"));

        // Two taps on row 0 and one on row 1 make three items, which the totals must show as
        // ¥45.00 and 共3件.
        plus(list, 0);
        plus(list, 0);
        plus(list, 1);
        assertEquals("¥45.00", ((TextView) mall.findViewById(R.id.tv_total_money)).getText().toString());
        assertEquals("共3件", ((TextView) mall.findViewById(R.id.tv_total_number)).getText().toString());

        mall.findViewById(R.id.btn_settlement_numbers).performClick();
        // The shadow records the started intent instead of opening the screen, so its extras can
        // be read back here.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(MakeBoxAppointmentActivity.class.getName(), intent.getComponent().getClassName());
        ArrayList<ProductCounter> products = intent.getParcelableArrayListExtra("product_list");
        // Both tapped rows arrive as ProductCounters in row order, so row 0 carries its count of
        // 2.
        assertEquals(2, products.size());
        assertEquals(2, products.get(0).getNumber());
        assertEquals("月光保箱（小号）", products.get(0).getProduct().getName());
        NetStation station = intent.getParcelableExtra("net_station");
        assertEquals("月光西丽网点", station.getName());
        // compareTo is used because BigDecimal.equals also compares scale, so 45.00 and 45.0 would
        // not be equal.
        assertEquals(0, new BigDecimal("45.00").compareTo((BigDecimal) intent.getSerializableExtra("total_money")));
    }

    @Test
    public void comingBackToTheMallReloadsTheListAfresh() {
        launchMain("13800000001");
        tab(R.id.main_mall_ll);
        View mall = mall().getView();
        RecyclerView list = mall.findViewById(R.id.xrecyclerview);
        waitUntil(() -> list.getChildCount() == 2);
        plus(list, 0);
        assertEquals("共1件", ((TextView) mall.findViewById(R.id.tv_total_number)).getText().toString());
        // Leaving for the my tab and returning must drop the picked count: the wait expects 共0件
        // again, with both products reloaded and the bottom bar GONE.
        tab(R.id.main_my_ll);
        tab(R.id.main_mall_ll);
        waitUntil(() -> "共0件".equals(((TextView) mall.findViewById(R.id.tv_total_number)).getText().toString()));
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.GONE, mall.findViewById(R.id.bottom_container_ll).getVisibility());
    }

    @Test
    public void emptyAndFailedLoadsOfferARetry() {
        // An empty product array makes the load succeed with no rows, which the fragment shows as
        // the empty viewport.
        server.data().add("products", new JsonArray());
        launchMain("13800000001");
        tab(R.id.main_mall_ll);
        View mall = mall().getView();
        // The empty text view may not be inflated yet, hence the null check before isShown.
        waitUntil(() -> mall.findViewById(R.id.view_viewport_empty_tv) != null
                && mall.findViewById(R.id.view_viewport_empty_tv).isShown());
        assertEquals("暂无数据", ((TextView) mall.findViewById(R.id.view_viewport_empty_tv)).getText().toString());

        // the retry asks again, and now the server can't be reached
        server.stop();
        ((View) mall.findViewById(R.id.view_viewport_empty_tv).getParent()).performClick();
        // The click above goes to the empty text's parent, where the retry listener is; with the
        // server stopped the reload ends in the network error text.
        waitUntil(() -> mall.findViewById(R.id.view_viewport_error_tv).isShown());
        assertEquals("网络连接失败，请检查网络后重试",
                ((TextView) mall.findViewById(R.id.view_viewport_error_tv)).getText().toString());

        // A new server on the default port replaces the stopped one, and signIn runs again against
        // it before the error viewport's retry is clicked.
        server = new MoonBoxServer(MoonBoxServer.DEFAULT_PORT).start();
        signIn("13800000001");
        ((View) mall.findViewById(R.id.view_viewport_error_tv).getParent()).performClick();
        RecyclerView list = mall.findViewById(R.id.xrecyclerview);
        waitUntil(() -> list.isShown() && list.getAdapter().getItemCount() == 2);
    }

    @Test
    public void withoutAnyStationTheProductsStillShow() {
        // With an empty station list the products must still load and show.
        server.data().add("stations", new JsonArray());
        launchMain("13800000001");
        tab(R.id.main_mall_ll);
        RecyclerView list = mall().getView().findViewById(R.id.xrecyclerview);
        waitUntil(() -> list.isShown() && list.getAdapter().getItemCount() == 2);
    }

    /**
     * Fails the test with an AssertionError if main has no MallFragment among its fragments.
     */
    private MallFragment mall() {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MallFragment) {
                return (MallFragment) fragment;
            }
        }
        throw new AssertionError("no MallFragment");
    }

    private static void plus(RecyclerView list, int row) {
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.item_shopping_cart_plus_tv).performClick();
        // A wait whose condition already holds, used to let the click's queued work run before the
        // caller reads the totals.
        waitUntil(() -> true);
        assertTrue(list.getAdapter().getItemCount() > row);
    }
}
