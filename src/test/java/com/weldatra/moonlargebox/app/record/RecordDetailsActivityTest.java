/*
 * Tests of the record-detail screen, run in a 360 x 1600 dp window and built on MainTabsTest for
 * sign-in and the test server. open passes record_type and record_date the way the record tab
 * does. It then waits until the screen either shows its detail layout or posts a toast. The type
 * decides the title, which sections are visible, and the label on the box rows.
 */
package com.weldatra.moonlargebox.app.record;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.app.main.MainTabsTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static com.weldatra.moonlargebox.Views.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A stock record's detail, as the record tab opens it (record_type, record_date), laid out per type. */
@Config(qualifiers = "w360dp-h1600dp")
public class RecordDetailsActivityTest extends MainTabsTest {

    /**
     * The last controller is kept so a test can destroy one screen before opening another.
     */
    private ActivityController<RecordDetailsActivity> details;

    @Test
    public void recycleDetailShowsTheRouteVolumeAndOrders() {
        RecordDetailsActivity activity = open("RECYCLE", "20250506");
        String shown = texts(activity.getWindow().getDecorView());
        assertTrue(shown, shown.contains("回收详情"));
        assertEquals("月光驿站科技园店", text(activity, R.id.record_details_store_name_tv));
        assertEquals("月光仓西丽仓", text(activity, R.id.record_details_site_name_tv));
        assertEquals("3个", text(activity, R.id.record_details_goods_total_num_tv));
        // The view named for distance holds the volume text here.
        assertEquals("（约0.6m³）", text(activity, R.id.record_details_distance_tv));
        assertTrue(shown, shown.contains("月光保箱（大号）\n3个"));
        assertTrue(shown, shown.contains("订单号：RC202505060001\n回收类型：门店回收"));
        assertTrue(shown, shown.contains("承运司机：赵强"));
        // A recycle record hides the receive-or-return box section.
        assertEquals(View.GONE, activity.findViewById(R.id.record_details_receiving_or_return_goods_info_ll).getVisibility());
    }

    @Test
    public void openBoxAndReturnDetailsListTheirBoxes() {
        RecordDetailsActivity activity = open("RECEIVE", "20250408");
        String shown = texts(activity.getWindow().getDecorView());
        assertTrue(shown, shown.contains("开箱详情"));
        assertEquals("收货信息", text(activity, R.id.record_details_info_title_tv));
        assertTrue(shown, shown.contains("箱号MB10001\n收货\n1个") && shown.contains("箱号MB10004\n收货\n1个"));
        // A receive record hides the order info block.
        assertEquals(View.GONE, activity.findViewById(R.id.record_details_order_info_rl).getVisibility());
        // The first screen is torn down before a second one is built in the same test.
        details.pause().stop().destroy();

        activity = open("RETURNED", "20250512");
        shown = texts(activity.getWindow().getDecorView());
        assertTrue(shown, shown.contains("退货详情"));
        assertEquals("退货信息", text(activity, R.id.record_details_info_title_tv));
        assertTrue(shown, shown.contains("箱号MB10004\n退货\n1个"));
    }

    @Test
    public void aDayWithoutSuchRecordsIsRefused() {
        // 20250408 has RECEIVE records but no RECYCLE record, so this pair is refused.
        open("RECYCLE", "20250408");
        assertEquals("未查询到该记录", ShadowToast.getTextOfLatestToast());
    }

    private RecordDetailsActivity open(String type, String date) {
        // Each open signs in again before the screen is built.
        signIn("13800000001");
        Intent intent = new Intent(app, RecordDetailsActivity.class);
        intent.putExtra("record_type", type);
        intent.putExtra("record_date", date);
        details = Robolectric.buildActivity(RecordDetailsActivity.class, intent).setup();
        // Either outcome ends the wait, so the refusal case does not time out. shownToastCount
        // counts every toast shown so far.
        waitUntil(() -> details.get().findViewById(R.id.record_details_ll).getVisibility() == View.VISIBLE
                || ShadowToast.shownToastCount() > 0);
        return details.get();
    }

    private static String text(RecordDetailsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
