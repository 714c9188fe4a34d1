/*
 * Robolectric tests of the record tab on a 360 by 1600 dp screen, with one test shrunk to 640 dp
 * so that the list needs paging. Tests seed stores, orders, box opens and records on the
 * MoonBoxServer, launch the main screen and read the list through rows(), which flattens each
 * visible row into "type date count". pick() changes a filter by finding the picker dialog on
 * show, setting its wheels and clicking 确定. The tests then check both the params of the list
 * request and the rows that come back. record() and receiveOrders() change the server's data
 * before launch.
 */
package com.weldatra.moonlargebox.app.main.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.app.main.MainTabsTest;
import com.weldatra.moonlargebox.app.record.RecordDetailsActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The record tab (a tall screen, so that a page of rows is shown at once) — stock records by type and month, the header by store type, a tap into the detail. */
@Config(qualifiers = "w360dp-h1600dp")
public class NewRecordFragmentTest extends MainTabsTest {

    @Test
    public void recordsFilterByTypeAndMonthAndOpenTheirDetail() {
        launchMain("13800000001");
        tab(R.id.main_open_box_record_ll);
        View page = records().getView();
        // Seven rows are what the seeded data gives for the default type and month filters.
        waitUntil(() -> rows(page).size() == 7);
        assertEquals("退货 2025-05-12 1", rows(page).get(0));
        assertEquals("门店库存：", text(page, R.id.record_store_counts_title_tv));
        assertEquals("4", text(page, R.id.record_store_counts_tv));
        assertEquals("今日开箱：", text(page, R.id.record_today_open_box_num_title_tv));
        assertEquals("4", text(page, R.id.record_right_tips_sending_counts_tv)); // paid orders not yet received
        assertEquals(View.VISIBLE, page.findViewById(R.id.record_right_tips_sending_root_ll).getVisibility());

        page.findViewById(R.id.record_choose_type_root_ll).performClick();
        pick(3); // 全部, 订货, 开箱, 回收, 退货
        waitUntil(() -> rows(page).size() == 1);
        // The chosen type goes out as the list request's type param, RECYCLE for 回收.
        assertEquals("RECYCLE", lastRequest("15012002").param("type"));
        assertEquals("回收", text(page, R.id.record_choose_type_tv));

        page.findViewById(R.id.record_choose_date_root_ll).performClick();
        pick(2025 - 2015, 4); // 2025, 04
        // rows() is empty while the list is hidden during a load, so the month param is checked as
        // well; otherwise the wait could pass before the new request lands.
        waitUntil(() -> "202504".equals(lastRequest("15012002").param("accDate")) && rows(page).isEmpty());
        assertEquals("2025年04月", text(page, R.id.record_choose_date_tv));
        // Changing the month keeps the type chosen before it.
        assertEquals("RECYCLE", lastRequest("15012002").param("type"));

        page.findViewById(R.id.record_choose_type_root_ll).performClick();
        // Position 2 is 开箱, whose type code in the detail's extras is RECEIVE.
        pick(2);
        waitUntil(() -> rows(page).size() == 2);
        // The row is found by its text, not its position, because the order comes from the server;
        // the detail gets the type code and the date in compact form.
        list(page).getChildAt(indexOf(page, "开箱 2025-04-08 2")).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(RecordDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("RECEIVE", intent.getStringExtra("record_type"));
        assertEquals("20250408", intent.getStringExtra("record_date"));
    }

    @Test
    public void warehouseHeaderCountsTodaysReturns() {
        // Putting account 1 in store 2 switches the header to the warehouse variant: the titles
        // change to 仓库库存 and 今日退货, the frozen note hides, and the tips show the nothing-pending
        // text.
        server.find("accounts", "id", "1").addProperty("storeId", "2");
        server.find("stores", "id", "2").addProperty("freezeNum", 3);
        // All orders are stamped received, so none are left in transit.
        receiveOrders();
        // A return of 4 on store 2 today becomes the 今日退货 count and the top row, whose date reads
        // 今天.
        record("2", "RETURNED", 4, 0);
        launchMain("13800000001");
        tab(R.id.main_open_box_record_ll);
        View page = records().getView();
        waitUntil(() -> "仓库库存：".equals(text(page, R.id.record_store_counts_title_tv)));
        assertEquals("1", text(page, R.id.record_store_counts_tv));
        assertEquals("今日退货：", text(page, R.id.record_today_open_box_num_title_tv));
        assertEquals("4", text(page, R.id.record_today_open_box_num_tv));
        assertEquals(View.GONE, page.findViewById(R.id.record_frozen_num_tv).getVisibility());
        assertEquals("暂无待回收和在途的箱子", text(page, R.id.record_right_tips_nothing_desc_tv));
        assertEquals("退货 今天 4", rows(page).get(0));
    }

    @Test
    public void storeHeaderShowsFrozenAndWaitingBoxes() {
        server.find("stores", "id", "1").addProperty("freezeNum", 3);
        receiveOrders();
        JsonObject open = new JsonObject(); // a box opened today, as the open-box tab leaves it
        open.addProperty("boxId", "1");
        open.addProperty("boxNo", "MB10001");
        open.addProperty("storeId", "1");
        open.addProperty("state", "OPEN_SUCCESS");
        // Stamped with the current time so that it counts as today's opening, giving the count of
        // 1.
        open.addProperty("time", System.currentTimeMillis());
        server.list("opens").add(open);
        record("1", "RECYCLE", 1, 0);
        launchMain("13800000001");
        tab(R.id.main_open_box_record_ll);
        View page = records().getView();
        waitUntil(() -> page.findViewById(R.id.record_frozen_num_tv).getVisibility() == View.VISIBLE);
        assertEquals("(3个箱子暂不回收)", text(page, R.id.record_frozen_num_tv));
        assertEquals("1", text(page, R.id.record_today_open_box_num_tv));
        assertEquals(View.VISIBLE, page.findViewById(R.id.record_right_tips_waitting_root_ll).getVisibility());
        // With every order received, the sending tip is GONE while the waiting tip shows.
        assertEquals(View.GONE, page.findViewById(R.id.record_right_tips_sending_root_ll).getVisibility());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void scrollingToTheEndLoadsTheNextPage() {
        // Ten RECEIVE records, dated one to ten days back, fill the first page so the older rows
        // move onto later pages.
        for (int day = 1; day <= 10; day++) {
            record("1", "RECEIVE", 1, day);
        }
        // the oldest row: the first paid order, 1 + 2 boxes
        long firstPaid = server.find("orders", "id", "5").get("payTime").getAsLong();
        // The expected text uses the same yyyy-MM-dd form as the rows' date column.
        String oldest = "订货 " + new SimpleDateFormat("yyyy-MM-dd").format(new Date(firstPaid)) + " 3";
        launchMain("13800000001");
        tab(R.id.main_open_box_record_ll);
        View page = records().getView();
        waitUntil(() -> !rows(page).isEmpty());
        // Scrolling far past the end triggers load-more, and the wait on the page param confirms
        // that the second request went out.
        list(page).scrollBy(0, 10000);
        waitUntil(() -> "2".equals(lastRequest("15012002").param("page")));
        // Scrolling continues inside the wait because new pages lengthen the list; it passes once
        // the last visible row is the oldest one.
        waitUntil(() -> {
            list(page).scrollBy(0, 10000);
            List<String> rows = rows(page);
            return !rows.isEmpty() && oldest.equals(rows.get(rows.size() - 1));
        });
    }

    @Test
    public void recordsOfAnAccountWithoutStoreShowTheFailureWithRetry() {
        // This account has no store, so the records load ends in the error viewport with 请先绑定门店.
        launchMain("13800000002");
        tab(R.id.main_open_box_record_ll);
        View page = records().getView();
        waitUntil(() -> page.findViewById(R.id.view_viewport_error_tv) != null && page.findViewById(R.id.view_viewport_error_tv).isShown());
        assertEquals("请先绑定门店", text(page, R.id.view_viewport_error_tv));

        // Once the account is bound to store 1 on the server, the retry on the error's parent
        // loads the same seven rows as account 1.
        server.find("accounts", "id", "2").addProperty("storeId", "1");
        ((View) page.findViewById(R.id.view_viewport_error_tv).getParent()).performClick();
        waitUntil(() -> rows(page).size() == 7);
    }

    /** Every paid order has arrived. */
    private void receiveOrders() {
        // Stamps every order in the server's list with the current time, whatever its state.
        for (JsonElement order : server.list("orders")) {
            order.getAsJsonObject().addProperty("receivedTime", System.currentTimeMillis());
        }
    }

    /** A record of today less days, as opening boxes, recycling or returns add one. */
    private void record(String storeId, String type, int num, int daysAgo) {
        // Now minus daysAgo days, so 0 means today.
        Calendar time = Calendar.getInstance();
        time.add(Calendar.DAY_OF_MONTH, -daysAgo);
        JsonObject record = new JsonObject();
        // nextId gives the record an id that no existing record uses.
        record.addProperty("id", server.nextId("records"));
        record.addProperty("storeId", storeId);
        record.addProperty("type", type);
        record.addProperty("time", time.getTimeInMillis());
        record.addProperty("productId", "1");
        record.addProperty("num", num);
        record.addProperty("finishTime", 0);
        server.list("records").add(record);
    }

    /** Turns the shown picker's wheels to these positions and confirms. */
    private static void pick(int... positions) {
        // Lets the click that opened the picker run, so its dialog is showing before the search.
        waitUntil(() -> true);
        List<View> views = new ArrayList<>();
        // The last showing dialog that holds a NumberPicker wins; dismissed pickers fail isShowing
        // and are skipped.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) { // the picker on show (the last one)
            List<View> shown = new ArrayList<>();
            collect(dialog.getWindow().getDecorView(), shown);
            if (dialog.isShowing() && shown.stream().anyMatch(view -> view instanceof NumberPicker)) {
                views = shown;
            }
        }
        int wheel = 0;
        for (View view : views) {
            // Wheels take the positions in tree order, so pick(10, 4) sets the first wheel to 10
            // and the second to 4; wheels beyond the list keep their values.
            if (view instanceof NumberPicker && wheel < positions.length) {
                ((NumberPicker) view).setValue(positions[wheel++]);
            }
        }
        for (View view : views) {
            // contentEquals is used because getText returns a CharSequence, not necessarily a
            // String.
            if (view instanceof TextView && "确定".contentEquals(((TextView) view).getText())) {
                view.performClick();
            }
        }
        waitUntil(() -> true);
    }

    private static void collect(View view, List<View> views) {
        views.add(view);
        // A picker's own children are not collected, so only the picker itself is in the list.
        if (view instanceof ViewGroup && !(view instanceof NumberPicker)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), views);
            }
        }
    }

    private NewRecordFragment records() {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof NewRecordFragment) {
                return (NewRecordFragment) fragment;
            }
        }
        throw new AssertionError("no NewRecordFragment");
    }

    private static RecyclerView list(View page) {
        return page.findViewById(R.id.xrecyclerview);
    }

    /** The shown rows as "type date count". */
    private static List<String> rows(View page) {
        List<String> rows = new ArrayList<>();
        RecyclerView list = list(page);
        // A hidden list, as while loading or while a viewport shows, counts as no rows.
        if (!list.isShown()) {
            return rows;
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView type = list.getChildAt(i).findViewById(R.id.item_new_open_box_record_type_tv);
            // Children without the type view are skipped and do not count as rows.
            if (type != null) {
                rows.add(type.getText() + " " + text(list.getChildAt(i), R.id.item_new_open_box_record_date_tv) + " "
                        + text(list.getChildAt(i), R.id.item_new_open_box_record_counts_tv));
            }
        }
        return rows;
    }

    /**
     * Returns the child index that getChildAt needs, not the adapter position, and fails if no
     * visible row matches.
     */
    private static int indexOf(View page, String row) {
        RecyclerView list = list(page);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView type = list.getChildAt(i).findViewById(R.id.item_new_open_box_record_type_tv);
            if (type != null && row.equals(type.getText() + " " + text(list.getChildAt(i), R.id.item_new_open_box_record_date_tv)
                    + " " + text(list.getChildAt(i), R.id.item_new_open_box_record_counts_tv))) {
                return i;
            }
        }
        throw new AssertionError("no row " + row);
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }
}
