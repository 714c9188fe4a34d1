/*
 * Covers the withdrawal, recharge and cash-out record lists, and how the withdrawal list pages. It
 * extends MainTabsTest so one test can launch the main screen, which loads the coin balance the
 * recharge records show; the cached account is cleared after each test. The paging test adds ten
 * copies of a stored withdrawal, scrolls to the end twice, and checks that exactly one more page
 * is asked for. A second account with no withdrawals must show the empty text.
 */
package com.weldatra.moonlargebox.wallet;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.Views;
import com.weldatra.moonlargebox.app.main.MainTabsTest;
import com.weldatra.moonlargebox.app.mybox.cash.CashSuccessActivity;
import com.weldatra.moonlargebox.app.mybox.record.CashRecordActivity;
import com.weldatra.moonlargebox.app.wallet.WithdrawalRecordActivity;
import com.weldatra.moonlargebox.app.wallet.recharge.RechargeRecordActivity;
import com.weldatra.moonlargebox.utils.CacheDataManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The hub's withdrawal, recharge (K4) and cash-out (K5) records, and how their lists page. */
public class WalletRecordsTest extends MainTabsTest {

    @Before
    public void signedIn() {
        signIn("13800000001");
    }

    @After
    public void forgetTheAccount() {
        // The main screen's load can leave an account cached in this singleton, so it is cleared
        // before the next test.
        CacheDataManager.getInstance().setAccountInfo(null);
    }

    @Test
    public void withdrawalsShowNewestFirstWithTheirState() {
        Activity screen = Robolectric.buildActivity(WithdrawalRecordActivity.class).setup().get();
        waitUntil(() -> Views.texts(screen).contains("TX202401060002"));
        String shown = Views.texts(screen);
        // The newline ties the state to the order number directly above it, so each state must
        // belong to its own record.
        assertTrue(shown, shown.contains("订单号：TX202401060002\n转账中") && shown.contains("提现成功"));
        assertTrue(shown.contains("100.00元") && shown.contains("到账账户：支付宝 138****0001"));
        // The index comparison checks that the newest record is listed first.
        assertTrue(shown.indexOf("TX202401060002") < shown.indexOf("TX202401050001"));
    }

    @Test
    public void rechargeRecordsShowCoinsPriceAndTheCoinBalance() {
        // the coin balance is the account's, as the main screen loaded it
        launchMain("13800000001");
        // Lets the main screen's requests finish, so the balance is in place before the records
        // open.
        waitForAnswers();
        Activity screen = Robolectric.buildActivity(RechargeRecordActivity.class).setup().get();
        waitUntil(() -> Views.texts(screen).contains("CZ202401040001"));
        String shown = Views.texts(screen);
        assertTrue(shown, shown.contains("订单号：CZ202401040001") && shown.contains("完成"));
        assertTrue(shown.contains("100个") && shown.contains("100.0元") && shown.contains("盒币结余110个"));
        // The last recorded request must be the records' own 15002010, with nothing sent after it.
        assertEquals("15002010", server.requests().get(server.requests().size() - 1).api);
    }

    @Test
    public void aCashOutWaitingToBeCollectedOpensItsSuccessPage() {
        CashRecordActivity screen = Robolectric.buildActivity(CashRecordActivity.class).setup().get();
        waitUntil(() -> Views.texts(screen).contains("DX202401050001"));
        String shown = Views.texts(screen);
        assertTrue(shown, shown.contains("待领取") && shown.contains("已领取"));
        // Splitting with limit -1 keeps trailing empty pieces, so pieces minus one equals the
        // number of occurrences. For example, "a查看详情b" splits into 2 pieces, giving 1. Exactly one
        // record may offer details.
        assertEquals(1, shown.split("查看详情", -1).length - 1);
        Views.click(screen, "查看详情");
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(CashSuccessActivity.class.getName(), next.getComponent().getClassName());

        CashSuccessActivity success = Robolectric.buildActivity(CashSuccessActivity.class, next).setup().get();
        assertTrue(Views.texts(success).contains("兑现成功"));
        Views.click(success, "完成");
        assertTrue(success.isFinishing());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageUntilTheLastAndNoRecordsShowsEmpty() {
        // i runs from 3 to 12, adding ten copies of record 1 with new ids and order numbers
        // TX2023103 through TX2023112.
        for (int i = 3; i <= 12; i++) {
            JsonObject w = server.find("withdrawals", "id", "1").deepCopy();
            w.addProperty("id", i);
            w.addProperty("orderNo", "TX2023" + (100 + i));
            // insertTime grows with i, so each copy has its own distinct time.
            w.addProperty("insertTime", 1600000000000L + i);
            server.list("withdrawals").add(w);
        }
        WithdrawalRecordActivity screen = Robolectric.buildActivity(WithdrawalRecordActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.xrecyclerview);
        waitUntil(() -> Views.texts(screen).contains("TX202401060002"));
        // TX2023103 is missing from the first page, so the list must be paged.
        assertFalse(Views.texts(screen).contains("TX2023103"));

        // The window is laid out at height 1200 before scrolling, so the RecyclerView has a size
        // and the scroll can reach its end.
        Views.layout(screen.getWindow().getDecorView(), 1200);
        list.scrollBy(0, 100000);
        waitUntil(() -> Views.texts(screen).contains("TX2023103"));
        // Reaching the end asked for page 2.
        assertEquals("2", server.lastRequest("15005014").param("page"));
        Views.layout(screen.getWindow().getDecorView(), 1200);
        list.scrollBy(0, 100000);
        // Idling the looper lets any further request go out. The count staying at 2 shows page 2
        // was the last and no third page was requested.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(2, server.requests().stream().filter(r -> r.api.equals("15005014")).count());

        // Switching to an account with no withdrawals must show the empty text.
        signIn("13800000002");
        Activity empty = Robolectric.buildActivity(WithdrawalRecordActivity.class).setup().get();
        waitUntil(() -> Views.texts(empty).contains("暂无记录"));
    }
}
