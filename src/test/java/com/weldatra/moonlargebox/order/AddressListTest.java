/*
 * Exercises the address list screen in its two modes. Opened with contact_id, it lets an order
 * pick an address and returns that address as its result; opened with is_to_my, it only manages
 * the account's addresses. Tests check the requests the screen sends, the test server's address
 * records afterwards, and the result intent the screen sets. deleteRow must tap the edit toggle,
 * then the row's delete button, then confirm in the dialog, in that order; row and click find
 * views by their text.
 */
package com.weldatra.moonlargebox.order;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.weldatra.moonlargebox.ServerTest;
import com.weldatra.moonlargebox.Views;
import com.weldatra.moonlargebox.app.address.AddressAddActivity;
import com.weldatra.moonlargebox.app.address.AddressListActivity;
import com.weldatra.moonlargebox.entity.Address;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.weldatra.moonlargebox.Views.texts;
import static com.weldatra.moonlargebox.order.Ui.click;
import static com.weldatra.moonlargebox.order.Ui.layout;
import static com.weldatra.moonlargebox.order.Ui.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account's delivery addresses: pick one for an order, add, edit, delete. */
public class AddressListTest extends ServerTest {

    private AddressListActivity activity;

    @Before
    public void signInAsAccountWithAddresses() {
        signIn("13800000001");
    }

    /** Opens the list as the order screen does (contact_id) or as "my" page does (is_to_my). */
    private void open(Intent intent) {
        // open waits until a known row appears, so every test starts with the first page already
        // loaded. It relies on the signed-in account having that address.
        activity = Robolectric.buildActivity(AddressListActivity.class, intent).setup().get();
        waitUntil(() -> shows("李娜"));
    }

    /**
     * contact_id is the id of the order's current address. The tests pass "1", which is the id of
     * the row they delete or edit to see how the result changes.
     */
    private Intent forOrder(String contactId) {
        return new Intent(app, AddressListActivity.class).putExtra("contact_id", contactId);
    }

    private boolean shows(String text) {
        return texts(layout(activity)).contains(text);
    }

    private void deleteRow(String name) {
        // The edit toggle is tapped first so that the rows show their delete buttons.
        click(activity.getWindow().getDecorView(), "编辑");
        click(row(activity.getWindow().getDecorView(), name), "删除");
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(texts(dialog).contains("是否确定删除？"));
        click(dialog, "删除");
        // Deletion is asynchronous, so the helper waits for the success toast before returning.
        waitUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void pickedAddressIsReturnedToTheOrder() {
        open(forOrder("1"));
        // The first load asks for page 1.
        assertEquals("1", server.lastRequest("15011006").param("page"));
        // Tapping the name in a row picks that address.
        click(row(activity.getWindow().getDecorView(), "李娜"), "李娜");
        waitUntil(() -> activity.isFinishing());
        // Picking sends request 15011013 with the picked row's id before the screen finishes.
        assertEquals("2", server.lastRequest("15011013").param("id"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Address address = (Address) shadowOf(activity).getResultIntent().getSerializableExtra("address");
        assertEquals("13700000002", address.getMobile());
        // The coordinates survive the trip through the serializable extra. The 1e-9 delta allows
        // only floating-point noise.
        assertEquals(22.5823, address.getLat(), 1e-9);
    }

    @Test
    public void deletedAddressLeavesMyList() {
        open(new Intent(app, AddressListActivity.class).putExtra("is_to_my", true));
        deleteRow("李娜");
        // The delete request carries the row's id, and the server record is gone afterwards.
        assertEquals("2", server.lastRequest("15011021").param("id"));
        assertEquals(null, server.find("addresses", "id", "2"));
        assertFalse(shows("李娜"));
        assertTrue(shows("张伟"));
    }

    @Test
    public void deletingTheOrdersAddressReturnsNoneOnBack() {
        open(forOrder("1"));
        deleteRow("张伟");
        // After the order's own address is deleted, pressing back still gives RESULT_OK but no
        // address extra. The caller can then tell that its address no longer exists.
        activity.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertFalse(shadowOf(activity).getResultIntent().hasExtra("address"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void modifiedOrdersAddressIsFetchedAgainOnBack() {
        open(forOrder("1"));
        // Modifying the order's current address first fetches it with 15011013, and only then
        // starts the edit screen.
        click(row(activity.getWindow().getDecorView(), "张伟"), "修改");
        waitUntil(() -> server.lastRequest("15011013") != null);
        Intent[] toModify = new Intent[1];
        // The one-element array carries the intent out of the lambda. Assigning and testing in one
        // step waits for the edit screen to be started once the fetch returns.
        waitUntil(() -> (toModify[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(AddressAddActivity.class.getName(), toModify[0].getComponent().getClassName());
        assertEquals("address_modify", toModify[0].getStringExtra("address_type"));
        assertEquals("1", ((Address) toModify[0].getSerializableExtra("address")).getId());

        // The modify screen saved a new name and came back.
        server.find("addresses", "id", "1").addProperty("name", "张伟伟");
        // Delivering RESULT_OK from the edit screen makes the list reload, which is when the
        // renamed row appears.
        shadowOf(activity).receiveResult(toModify[0], Activity.RESULT_OK, null);
        waitUntil(() -> shows("张伟伟"));
        // Back now returns the reloaded record, so the order receives the new name and not the one
        // it had before.
        activity.onBackPressed();
        waitUntil(() -> activity.isFinishing());
        Address address = (Address) shadowOf(activity).getResultIntent().getSerializableExtra("address");
        assertEquals("张伟伟", address.getName());
    }

    @Test
    public void addressesComePageByPage() {
        // Ten more addresses with ids 10 to 19 are added to account "1". Together with the
        // account's own addresses, they make more than one page.
        for (int i = 0; i < 10; i++) {
            JsonObject address = new JsonObject();
            address.addProperty("id", String.valueOf(10 + i));
            address.addProperty("accountId", "1");
            address.addProperty("name", "收件人" + i);
            address.addProperty("mobile", "1390000000" + i);
            address.addProperty("address", "深圳市南山区" + i + "号");
            address.addProperty("lon", 113.95);
            address.addProperty("lat", 22.54);
            server.list("addresses").add(address);
        }
        activity = Robolectric.buildActivity(AddressListActivity.class,
                new Intent(app, AddressListActivity.class).putExtra("is_to_my", true)).setup().get();
        waitUntil(() -> shows("收件人7"));
        // The first page stops before the address added at index 8.
        assertFalse(shows("收件人8"));
        // a row deleted while more pages remain moves the next page's first row up into sight
        deleteRow("张伟");
        // This leaves the edit mode that deleteRow switched on.
        click(activity.getWindow().getDecorView(), "完成");
        waitUntil(() -> shows("收件人8"));
        click(activity.getWindow().getDecorView(), "新增收货地址");
        Intent toAdd = shadowOf(activity).getNextStartedActivity();
        // The add button starts the edit screen with type "address_add".
        assertEquals("address_add", toAdd.getStringExtra("address_type"));

        View list = activity.findViewById(com.weldatra.moonlargebox.R.id.xrecyclerview);
        // The window is laid out first so the list has a size and the scroll below can move it.
        Views.layout(activity.getWindow().getDecorView(), 400);
        // Scrolling far past the end makes the list ask for page 2, which brings in the last added
        // row.
        list.scrollBy(0, 100000);
        waitUntil(() -> "2".equals(server.lastRequest("15011006").param("page")) && shows("收件人9"));
    }
}
