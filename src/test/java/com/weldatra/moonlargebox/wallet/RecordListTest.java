/*
 * Covers the records hub and the record screens behind it: which screen each tile opens, the
 * collect and delivery lists loaded from the server, retrying after a refused page, and the
 * two-tab RecordActivity pager. Each test signs in as the same account, whose records the server
 * holds. The refused-page test swaps the server's handler for the record request and then restores
 * it. The pager test moves one stored record to today before the pager asks for today's records.
 */
package com.weldatra.moonlargebox.wallet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;
import android.widget.RadioGroup;

import com.google.gson.JsonObject;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.ServerTest;
import com.weldatra.moonlargebox.Views;
import com.weldatra.moonlargebox.app.mybox.record.AppointmentRecordActivity;
import com.weldatra.moonlargebox.app.mybox.record.CashRecordActivity;
import com.weldatra.moonlargebox.app.record.RecordActivity;
import com.weldatra.moonlargebox.app.record.RecordListActivity;
import com.weldatra.moonlargebox.app.record.collect.CollectRecordActivity;
import com.weldatra.moonlargebox.app.record.collect.CollectRecordFragment;
import com.weldatra.moonlargebox.app.record.delivery.DeliveryRecordActivity;
import com.weldatra.moonlargebox.app.wallet.WithdrawalRecordActivity;
import com.weldatra.moonlargebox.app.wallet.recharge.RechargeRecordActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import server.ApiError;
import server.ApiHandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The records hub, collect records, delivery records, and the older two-tab record pager. */
public class RecordListTest extends ServerTest {

    @Before
    public void signedIn() {
        signIn("13800000001");
    }

    @Test
    public void eachTileOpensItsRecords() {
        RecordListActivity hub = Robolectric.buildActivity(RecordListActivity.class).setup().get();
        // Tiles and screens are paired by index, so both arrays must keep the same length and
        // order.
        String[] tiles = {"揽件记录", "派件记录", "提现记录", "充值记录", "兑现记录", "预约记录"};
        Class<?>[] screens = {CollectRecordActivity.class, DeliveryRecordActivity.class, WithdrawalRecordActivity.class,
                RechargeRecordActivity.class, CashRecordActivity.class, AppointmentRecordActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            Views.click(hub, tiles[i]);
            // getNextStartedActivity removes each intent it returns, so every loop turn sees only
            // the activity its own click started.
            assertEquals(screens[i].getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void collectRecordsShowTheAccountsParcels() {
        Activity screen = Robolectric.buildActivity(CollectRecordActivity.class).setup().get();
        waitUntil(() -> Views.texts(screen).contains("ID:SF1000000001"));
        String shown = Views.texts(screen);
        assertTrue(shown, shown.contains("ID:SF1000000002") && shown.contains("13600000021") && shown.contains("已揽件"));
        // The index comparison checks the order in which the two parcels are listed.
        assertTrue(shown.indexOf("SF1000000001") < shown.indexOf("SF1000000002"));
        // This parcel number must not be listed on the collect screen.
        assertFalse(shown.contains("ZT2000000001"));
        // The hub's collect screen asks with an empty searchDate from page 1, unlike the pager,
        // which sends today's date.
        assertEquals("", server.lastRequest("15001006").param("searchDate"));
        assertEquals("1", server.lastRequest("15001006").param("page"));
    }

    @Test
    public void deliveryRecordsShowTheAccountsParcels() {
        Activity screen = Robolectric.buildActivity(DeliveryRecordActivity.class).setup().get();
        waitUntil(() -> Views.texts(screen).contains("ID:SF3000000001"));
        String shown = Views.texts(screen);
        assertTrue(shown, shown.contains("13600000042") && shown.contains("派件") && shown.contains("已完成"));
    }

    @Test
    public void aRefusedPageShowsTheMessageAndItsRetryAsksForTheSamePage() {
        // The current handler is kept so it can be put back after the failure.
        ApiHandler records = server.handler("15001006");
        // Every request for the records now fails with this message, which the screen must
        // display.
        server.handOn("15001006", req -> {
            throw ApiError.failed("记录服务繁忙");
        });
        Activity screen = Robolectric.buildActivity(CollectRecordActivity.class).setup().get();
        waitUntil(() -> Views.texts(screen).contains("记录服务繁忙"));
        server.handOn("15001006", records);
        // Clicking the shown message is the retry. With the handler restored the list loads, and
        // the page asked for is still 1.
        Views.click(screen, "记录服务繁忙");
        waitUntil(() -> Views.texts(screen).contains("ID:SF1000000001"));
        assertEquals("1", server.lastRequest("15001006").param("page"));
    }

    @Test
    public void thePagerShowsTodaysTotalsOnTheTabItWasAskedFor() {
        JsonObject today = server.find("collectRecords", "id", "1");
        // Setting record 1's collectDate to now puts it on today, the day the pager asks for;
        // record 2 keeps its date and must stay hidden.
        today.addProperty("collectDate", System.currentTimeMillis());
        Intent intent = new Intent(app, RecordActivity.class);
        Bundle extras = new Bundle();
        // The tab to show is passed as an extra, and the pager must open on that page.
        extras.putInt(RecordActivity.TYPE_OF_RECORD, RecordActivity.COLLECT);
        intent.putExtras(extras);
        RecordActivity pager = Robolectric.buildActivity(RecordActivity.class, intent).setup().get();
        ViewPager pages = pager.findViewById(R.id.vp_record_container);
        assertEquals(RecordActivity.COLLECT, pages.getCurrentItem());
        waitUntil(() -> server.lastRequest("15001006") != null && Views.texts(pager).contains("SF1000000001"));
        // The expected searchDate is today's date formatted yyyyMMdd in the default locale.
        String day = new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
        assertEquals(day, server.lastRequest("15001006").param("searchDate"));
        // The collect page is found by type among the manager's fragments; get throws if none is
        // present.
        Fragment collect = pager.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CollectRecordFragment).findFirst().get();
        // The count reads 1 because only record 1 falls on today.
        assertEquals("1", ((TextView) collect.getView().findViewById(R.id.tv_collect_count)).getText().toString());
        assertFalse(Views.texts(pager).contains("SF1000000002"));

        ((RadioGroup) pager.findViewById(R.id.rg_record_container)).check(R.id.rb_record_delivery);
        assertEquals(RecordActivity.DELIVERY, pages.getCurrentItem());
    }
}
