/*
 * Covers the return-goods screens: the count of boxes in return on the stock and explanation
 * screens, the rule page, and the register screen that lists boxes touched with the connected
 * lock. Edits go through the count dialog and a request carrying freezeNum, and the test then
 * reads the server's returnCounts record for store 1. Registering starts from the main screen with
 * lock 1 connected and follows the return link, the explanation screen and its check-in button.
 * Each touch is answered by a 15009109 request, and the upload sends the listed boxes as a devices
 * array before the register screen finishes.
 */
package com.weldatra.moonlargebox.docker;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.app.docker.DockerActivity;
import com.weldatra.moonlargebox.app.docker.ReturnGoodsExplainActivity;
import com.weldatra.moonlargebox.app.docker.ReturnGoodsRegisterActivity;
import com.weldatra.moonlargebox.app.web.WebActivity;
import com.weldatra.moonlargebox.entity.RxBusEntity.bluetooth.BleChangeToUnConnectedStatus;
import com.weldatra.moonlargebox.utils.RxBus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Return goods (the count in return, the rule), registering returned boxes by touching them. */
public class ReturnGoodsTest extends LockScreenTest {

    /**
     * Opens the explanation screen alone, without the stock screen. It waits until the 15001016
     * request has gone out and the current count reads 1, the store's count before any test edits
     * it.
     */
    private ReturnGoodsExplainActivity openExplain() {
        signIn("13800000001");
        ReturnGoodsExplainActivity explain = Robolectric.buildActivity(ReturnGoodsExplainActivity.class).setup().get();
        waitUntil(() -> server.lastRequest("15001016") != null && "1".equals(text(explain, R.id.return_goods_current_num_tv)));
        return explain;
    }

    /** Opens the edit dialog, types the count and submits it. */
    private void submitCount(ReturnGoodsExplainActivity explain, String count) {
        // The dialog is a fragment, so the main looper must run once before it can be found by its
        // tag.
        explain.findViewById(R.id.return_goods_modify_iv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) explain.getSupportFragmentManager()
                .findFragmentByTag("MoonBoxAlertModifyReturnNumDialog");
        ((EditText) dialog.getDialog().findViewById(R.id.alert_modify_return_num_et)).setText(count);
        dialog.getDialog().findViewById(R.id.alert_submit_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the server's stored in-return count for store 1, so tests can tell whether an edit or
     * an upload really changed it.
     */
    private int freezeNum() {
        return server.find("returnCounts", "storeId", "1").get("freezeNum").getAsInt();
    }

    @Test
    public void editedCountReachesTheServerAndTheStock() {
        // The stock screen needs the account info in the cache, which signInWithAccount waits for.
        signInWithAccount("13800000001");
        ActivityController<DockerActivity> docker = Robolectric.buildActivity(DockerActivity.class).setup();
        waitUntil(() -> "1".equals(text(docker.get(), R.id.docker_in_return_num_tv)));
        docker.get().findViewById(R.id.docker_in_return_num_ll).performClick();
        ReturnGoodsExplainActivity explain = open(docker, ReturnGoodsExplainActivity.class).get();
        waitUntil(() -> "1".equals(text(explain, R.id.return_goods_current_num_tv)));
        assertEquals("*退货中的箱子请在7日内交回仓库", text(explain, R.id.return_goods_desc_tv));

        // Submitting 3 must change three things: the 15001017 request, the server record, and both
        // screens' shown counts.
        submitCount(explain, "3");
        waitUntil(() -> "修改退货中数量成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("3", server.lastRequest("15001017").param("freezeNum"));
        assertEquals(3, freezeNum());
        // Both screens must show the new count; the stock screen sits in the background behind the
        // explanation screen.
        waitUntil(() -> "3".equals(text(explain, R.id.return_goods_current_num_tv))
                && "3".equals(text(docker.get(), R.id.docker_in_return_num_tv)));
    }

    @Test
    public void countMustBeGivenAndWithinTheStock() {
        ReturnGoodsExplainActivity explain = openExplain();
        // A single space counts as no count at all: a toast, and no 15001017 request is sent.
        submitCount(explain, " ");
        assertEquals("请输入修改数量", ShadowToast.getTextOfLatestToast());
        assertNull(server.lastRequest("15001017"));

        // 50 is more than the stock of 4 named in the toast, so the stored count stays 1 and the
        // screen keeps showing 1.
        submitCount(explain, "50");
        waitUntil(() -> "退货数量不能超过库存数量(4)".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, freezeNum());
        assertEquals("1", text(explain, R.id.return_goods_current_num_tv));
    }

    @Test
    public void aTurnedScreenKeepsTheCountDialog() {
        signIn("13800000001");
        ActivityController<ReturnGoodsExplainActivity> explain = Robolectric.buildActivity(ReturnGoodsExplainActivity.class).setup();
        waitUntil(() -> "1".equals(text(explain.get(), R.id.return_goods_current_num_tv)));
        explain.get().findViewById(R.id.return_goods_modify_iv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Recreating the activity rebuilds it as a screen rotation does; the dialog fragment must
        // come back and still be showing.
        explain.recreate();
        waitUntil(() -> true);
        DialogFragment dialog = (DialogFragment) explain.get().getSupportFragmentManager()
                .findFragmentByTag("MoonBoxAlertModifyReturnNumDialog");
        assertTrue(dialog.getDialog().isShowing());
    }

    @Test
    public void ruleOpensTheRulePage() {
        ReturnGoodsExplainActivity explain = openExplain();
        explain.findViewById(R.id.return_goods_explain_rule_tv).performClick();
        Intent web = shadowOf(explain).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // The rule page is a web screen; its address and title travel as the webUrl and webTitle
        // extras.
        assertEquals(server.url("pages/returnRule"), web.getStringExtra("webUrl"));
        assertEquals("退货规则", web.getStringExtra("webTitle"));
    }

    /** From the open-box tab's return link to the register screen, with the lock connected. */
    private ReturnGoodsRegisterActivity openRegister() {
        // Lock 1 must be connected first, or the register screen opens in its not-connected state.
        startMainWithLock("1");
        main.get().findViewById(R.id.open_docker_recycle_tv).performClick();
        ActivityController<ReturnGoodsExplainActivity> explain = open(main, ReturnGoodsExplainActivity.class);
        explain.get().findViewById(R.id.return_goods_check_in_info_btn).performClick();
        return open(explain, ReturnGoodsRegisterActivity.class).get();
    }

    /**
     * Counts the 15009109 requests, one per touch, so a wait can tell a touch has been answered
     * and not only sent.
     */
    private long touchesAnswered() {
        return server.requests().stream().filter(r -> r.api.equals("15009109")).count();
    }

    @Test
    public void touchedBoxesAreRegisteredAsReturned() {
        ReturnGoodsRegisterActivity register = openRegister();
        View upload = register.findViewById(R.id.return_goods_upload_info_btn);
        RecyclerView rows = register.findViewById(R.id.return_goods_item_rv);
        // With the lock connected the connected layout shows, but the upload stays disabled until
        // a box is listed.
        assertEquals(View.VISIBLE, register.findViewById(R.id.return_goods_connected_root_ll).getVisibility());
        assertFalse(upload.isEnabled());

        // a lost connection forgets the boxes touched before it
        touchBox("LK10002");
        waitUntil(() -> touchesAnswered() == 1 && rows.getAdapter().getItemCount() == 1);
        // Posting the not-connected event as the lock would drops the one listed box, and the
        // upload is disabled again.
        RxBus.getInstance().post(new BleChangeToUnConnectedStatus());
        waitUntil(() -> rows.getAdapter().getItemCount() == 0);
        assertFalse(upload.isEnabled());

        // Touching 10002, 10003 and 10002 again gives 1 + 3 = 4 answered touches, but only 2 rows,
        // because a box touched twice is listed once.
        touchBox("LK10002");
        touchBox("LK10003");
        touchBox("LK10002");
        waitUntil(() -> touchesAnswered() == 4 && rows.getAdapter().getItemCount() == 2);
        assertTrue(upload.isEnabled());

        upload.performClick();
        waitUntil(register::isFinishing);
        // The devices array holds the box numbers in the order they were first touched.
        assertEquals("[\"MB10002\",\"MB10003\"]", server.lastRequest("15001018").param("devices"));
        assertTrue(server.find("boxes", "boxNo", "MB10003").get("returned").getAsBoolean());
        // After the upload the stored count falls from 1 to 0.
        assertEquals(0, freezeNum());
        // The success toast is checked only after the main looper has run 500 ms of delayed work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void boxOfAnotherStoreIsRefused() {
        ReturnGoodsRegisterActivity register = openRegister();
        RecyclerView rows = register.findViewById(R.id.return_goods_item_rv);
        // LK20001 maps to MB20001, a box of another store; it is still listed, and only the upload
        // is refused.
        touchBox("LK20001");
        waitUntil(() -> rows.getAdapter().getItemCount() == 1);
        register.findViewById(R.id.return_goods_upload_info_btn).performClick();
        waitUntil(() -> "箱子MB20001不属于本门店".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(register.isFinishing());
        // The refused box gets no returned field on the server, and the screen stays open.
        assertFalse(server.find("boxes", "boxNo", "MB20001").has("returned"));
    }
}
