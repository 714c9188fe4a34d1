/*
 * Drives the address edit screen under Robolectric against the test server. It checks five
 * behaviours: a new address starts from the place stored in shared preferences, an edited address
 * keeps its own coordinates, the finish button tracks whether the name and mobile are valid, a
 * typed address that AMap never confirms cannot be saved, and the city picker sets the city field.
 * Every test first stores a located place, then calls open to build the screen, fills fields with
 * type, and calls settle before checking anything that depends on AMap's background searches.
 */
package com.weldatra.moonlargebox.order;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.weldatra.basics.utils.SpUtils;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.ServerTest;
import com.weldatra.moonlargebox.app.address.AddressAddActivity;
import com.weldatra.moonlargebox.entity.Address;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.Req;

import static com.weldatra.moonlargebox.Views.texts;
import static com.weldatra.moonlargebox.order.Ui.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** Add or modify a delivery address on the map. */
public class AddressAddTest extends ServerTest {

    /**
     * Set by open, so each test must call open before any helper that reads the screen.
     */
    private AddressAddActivity activity;

    @Before
    public void signInWhereTheLauncherLocated() {
        signIn("13800000001");
        // The last fix, as the launcher's location callback stores it.
        SpUtils.putString(app, "sp_lat", "22.5405");
        SpUtils.putString(app, "sp_lon", "113.9532");
        // The screen pre-fills its city and address from these stored values, and the new-address
        // test looks for exactly these strings.
        SpUtils.putString(app, "sp_address", "广东省深圳市南山区科技南路18号");
        SpUtils.putString(app, "sp_province", "广东省");
        SpUtils.putString(app, "sp_city", "深圳市");
        SpUtils.putString(app, "sp_city_code", "0755");
    }

    /** Opens the screen as the address list does. */
    private void open(String type, Address address) {
        // The tests pass only two types: "address_add" for a new address and "address_modify" for
        // editing, which also needs the address extra.
        Intent intent = new Intent(app, AddressAddActivity.class).putExtra("address_type", type);
        // With no address extra, the screen falls back on the place stored in preferences by the
        // set-up method.
        if (address != null) {
            intent.putExtra("address", address);
        }
        // setup() runs create, start and resume, so any location or geocode work the screen starts
        // on opening is already under way when open returns.
        activity = Robolectric.buildActivity(AddressAddActivity.class, intent).setup().get();
    }

    /**
     * setText goes through the same text listeners as typing, so the finish button's enabled state
     * is re-evaluated after each call.
     */
    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Gives AMap's search threads time to answer (they answer within half a second). */
    private static void settle() throws InterruptedException {
        // Fifteen rounds of a real 100 ms sleep plus 100 ms of main-looper time give about 1.5 s
        // in all, three times the half second the searches need. The sleep lets the background
        // threads run; idleFor then runs the callbacks they posted to the main looper.
        for (int i = 0; i < 15; i++) {
            Thread.sleep(100);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * The finish button's enabled state is the screen's own verdict on name, mobile and place
     * together, so the tests read it instead of re-checking the rules.
     */
    private boolean canFinish() {
        return activity.findViewById(R.id.address_add_finish_tv).isEnabled();
    }

    @Test
    public void newAddressAtTheLocatedPlaceIsSaved() {
        open("address_add", null);
        assertEquals("深圳市", ((TextView) activity.findViewById(R.id.address_add_city_tv)).getText().toString());
        assertTrue(texts(activity.getWindow().getDecorView()).contains("广东省深圳市南山区科技南路18号"));
        // The place is already known from preferences, yet the button stays disabled until a name
        // and mobile are given.
        assertFalse(canFinish());
        type(R.id.address_add_consignee_name_et, "王五");
        type(R.id.address_add_mobile_et, "13600000003");
        assertTrue(canFinish());
        click(activity.getWindow().getDecorView(), "完成");
        // Saving is asynchronous, and the screen finishes itself only after the server answers
        // with success.
        waitUntil(() -> activity.isFinishing());
        assertEquals("新增收货信息成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Req add = server.lastRequest("15011005");
        // A missing id parameter marks an add, whereas the modify test below expects the existing
        // id "2" in the same request.
        assertEquals(null, add.param("id"));
        // The latitude is sent as the exact string stored under sp_lat, with no geocoding in
        // between.
        assertEquals("22.5405", add.param("lat"));
        JsonObject saved = server.find("addresses", "name", "王五");
        assertEquals("广东省深圳市南山区科技南路18号", saved.get("address").getAsString());
        assertEquals("13600000003", saved.get("mobile").getAsString());
    }

    @Test
    public void modifiedAddressKeepsItsPlaceAndSavesNewName() throws InterruptedException {
        // The address is built from JSON the way a list row would hold it, with its own id and
        // coordinates.
        Address address = new Gson().fromJson("{\"id\":\"2\",\"name\":\"李娜\",\"mobile\":\"13700000002\","
                + "\"address\":\"广东省深圳市南山区西丽街道留仙大道3号\",\"lon\":113.9361,\"lat\":22.5823}", Address.class);
        // The record count is kept so the test can prove that editing updates the record instead
        // of adding one.
        int addresses = server.list("addresses").size();
        open("address_modify", address);
        // AMap's reverse geocoding of the place can't be reached here (rCode 1804).
        settle();
        assertEquals("13700000002", ((TextView) activity.findViewById(R.id.address_add_mobile_et)).getText().toString());
        // Every required field comes from the given address, so the finish button is enabled with
        // no typing.
        assertTrue(canFinish());
        type(R.id.address_add_consignee_name_et, "李娜娜");
        click(activity.getWindow().getDecorView(), "完成");
        waitUntil(() -> activity.isFinishing());
        assertEquals("修改收货信息成功", ShadowToast.getTextOfLatestToast());
        Req modify = server.lastRequest("15011005");
        assertEquals("2", modify.param("id"));
        // The longitude sent is the passed address's own value, because the failed reverse geocode
        // changed nothing.
        assertEquals("113.9361", modify.param("lon"));
        assertEquals("李娜娜", server.find("addresses", "id", "2").get("name").getAsString());
        // The count is unchanged: one record is updated and none is inserted.
        assertEquals(addresses, server.list("addresses").size());
    }

    @Test
    public void nameAndMobileAreChecked() {
        open("address_add", null);
        type(R.id.address_add_consignee_name_et, "王五");
        // Ten digits is one too few, so the button stays disabled.
        type(R.id.address_add_mobile_et, "1360000000");
        assertFalse(canFinish());
        // Eleven digits but a leading 2 is also rejected. Only the version starting with 1 passes.
        type(R.id.address_add_mobile_et, "23600000003");
        assertFalse(canFinish());
        type(R.id.address_add_mobile_et, "13600000003");
        assertTrue(canFinish());
        // Clearing the name disables the button again, so the check runs on every change, not only
        // once.
        type(R.id.address_add_consignee_name_et, "");
        assertFalse(canFinish());
    }

    @Test
    public void typedAddressNeedsAMapToConfirmIt() throws InterruptedException {
        open("address_add", null);
        type(R.id.address_add_consignee_name_et, "王五");
        type(R.id.address_add_mobile_et, "13600000003");
        // Typing starts a POI search, and the search icon a geocode; neither reaches AMap here.
        type(R.id.address_add_specific_address_et, "科技南路20号");
        // Text typed into the address field is not a place until AMap answers, so the button stays
        // off.
        assertFalse(canFinish());
        activity.findViewById(R.id.address_add_address_search_iv).performClick();
        settle();
        assertFalse(canFinish());
        // The suggestion list stays hidden because the POI search never returns results.
        assertFalse(activity.findViewById(R.id.address_add_address_poi_ll).isShown());
        // No save request was ever sent to the server.
        assertEquals(null, server.lastRequest("15011005"));
    }

    @Test
    public void cityIsPickedFromTheCityPicker() {
        open("address_add", null);
        activity.findViewById(R.id.address_add_city_ll).performClick();
        // The latest dialog is the picker the click just opened.
        android.app.Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(texts(picker.getWindow().getDecorView()).contains("当前定位城市：深圳市"));
        click(picker.getWindow().getDecorView(), "广州");
        // Choosing a city closes the picker and writes the city's name into the city field.
        assertFalse(picker.isShowing());
        assertEquals("广州", ((TextView) activity.findViewById(R.id.address_add_city_tv)).getText().toString());
    }
}
