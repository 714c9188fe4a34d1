/*
 * Covers the shopping cart and the station list. The cart test stores a location and address and
 * checks they are sent with the product request. It then counts boxes with the plus buttons and
 * checks the intent handed to the appointment screen. The station test feeds a list through an
 * intent and checks the result position set on a tap.
 */
package com.weldatra.moonlargebox.appointment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.weldatra.basics.utils.SpUtils;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.ServerTest;
import com.weldatra.moonlargebox.Views;
import com.weldatra.moonlargebox.app.mybox.appointment.MakeBoxAppointmentActivity;
import com.weldatra.moonlargebox.app.mybox.shopping.ShoppingCartActivity;
import com.weldatra.moonlargebox.app.netstation.NetStationActivity;
import com.weldatra.moonlargebox.entity.NetStation;
import com.weldatra.moonlargebox.entity.ProductCounter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.math.BigDecimal;
import java.util.ArrayList;

import server.Req;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shopping cart (boxes counted, the nearest station) and the station list. */
public class ShoppingCartTest extends ServerTest {

    @Before
    public void signedInNearXili() {
        signIn("13800000001");
        // Location and Wi-Fi state permissions are granted before the cart is built, alongside the
        // stored sp_lat, sp_lon and sp_address that the product request must carry.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_WIFI_STATE);
        SpUtils.putString(app, "sp_lat", "22.5826");
        SpUtils.putString(app, "sp_lon", "113.9365");
        SpUtils.putString(app, "sp_address", "深圳市南山区西丽街道");
    }

    @Test
    public void countedBoxesGoToTheAppointmentWithTheNearestStation() {
        ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
        waitUntil(() -> Views.texts(cart).contains("月光保箱（大号）"));
        Req products = server.lastRequest("15000004");
        assertEquals("22.5826", products.param("lat"));
        assertEquals("113.9365", products.param("lon"));
        assertEquals("深圳市南山区西丽街道", products.param("place"));
        // With no box counted, the settlement button starts disabled.
        assertFalse(cart.findViewById(R.id.btn_settlement_numbers).isEnabled());

        // getChildAt(0) is the first laid-out row, the small box, as product_list confirms below.
        View small = ((RecyclerView) cart.findViewById(R.id.xrecyclerview)).getChildAt(0);
        small.findViewById(R.id.item_shopping_cart_plus_tv).performClick();
        small.findViewById(R.id.item_shopping_cart_plus_tv).performClick();
        String shown = Views.texts(cart);
        // Two taps on the first row's plus give 共2件 and ¥20.00, so each small box counts 10.00.
        assertTrue(shown, shown.contains("¥20.00") && shown.contains("共2件"));
        assertTrue(cart.findViewById(R.id.btn_settlement_numbers).isEnabled());

        cart.findViewById(R.id.btn_settlement_numbers).performClick();
        Intent next = shadowOf(cart).getNextStartedActivity();
        assertEquals(MakeBoxAppointmentActivity.class.getName(), next.getComponent().getClassName());
        ArrayList<ProductCounter> boxes = next.getParcelableArrayListExtra("product_list");
        // Only the counted small box is in product_list; the large box, still at zero, is left
        // out.
        assertEquals(1, boxes.size());
        assertEquals("月光保箱（小号）", boxes.get(0).getProduct().name);
        assertEquals(2, boxes.get(0).getNumber());
        // compareTo ignores scale, so 20 matches a total of 20.00, which BigDecimal.equals would
        // not accept.
        assertEquals(0, new BigDecimal("20").compareTo((BigDecimal) next.getSerializableExtra("total_money")));
        assertEquals("月光西丽网点", ((NetStation) next.getParcelableExtra("net_station")).name);
    }

    @Test
    public void aStationPickedFromTheListGoesBackByItsPosition() {
        ArrayList<NetStation> stations = new ArrayList<>();
        for (String[] s : new String[][]{{"月光西丽网点", "120"}, {"月光科技园网点", "4800"}}) {
            NetStation station = new NetStation();
            station.name = s[0];
            station.distance = Double.parseDouble(s[1]);
            stations.add(station);
        }
        Intent intent = new Intent(app, NetStationActivity.class).putParcelableArrayListExtra("StationList", stations);
        Activity list = Robolectric.buildActivity(NetStationActivity.class, intent).setup().get();
        String shown = Views.texts(list);
        // 120 shows as 120m and 4800 as 4.8km, which is 4800 / 1000.
        assertTrue(shown, shown.contains("月光西丽网点") && shown.contains("120m") && shown.contains("4.8km"));
        Views.click(list, "月光科技园网点");
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        // Tapping the second station returns RESULT_OK with position 1, its zero-based index in
        // StationList. The default of -1 would mark a missing extra.
        assertEquals(1, shadowOf(list).getResultIntent().getIntExtra("position", -1));
    }
}
