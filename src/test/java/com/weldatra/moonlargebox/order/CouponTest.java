/*
 * Checks the coupon screen in its two modes. Opened plain, it loads the signed-in account's
 * coupons from the server, and its mall button posts SwitchToMall on the app-wide RxBus and closes
 * the screen. Opened with a "coupon" list extra, it shows only those coupons, sends no coupon
 * request, and can return "no coupon" as its result. open builds the screen and waits until the
 * given text has been laid out.
 */
package com.weldatra.moonlargebox.order;

import android.app.Activity;
import android.content.Intent;

import com.weldatra.moonlargebox.ServerTest;
import com.weldatra.moonlargebox.app.coupon.CouponActivity;
import com.weldatra.moonlargebox.entity.CouponEntity;
import com.weldatra.moonlargebox.entity.RxBusEntity.SwitchToMall;
import com.weldatra.moonlargebox.utils.RxBus;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static com.weldatra.moonlargebox.Views.texts;
import static com.weldatra.moonlargebox.order.Ui.click;
import static com.weldatra.moonlargebox.order.Ui.layout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account's coupons, and picking one (or none) for an order. */
public class CouponTest extends ServerTest {

    private CouponActivity open(Intent intent, String shown) {
        CouponActivity activity = Robolectric.buildActivity(CouponActivity.class, intent).setup().get();
        // Waiting on text is needed because, in the plain mode, the list arrives asynchronously
        // from the server.
        waitUntil(() -> texts(layout(activity)).contains(shown));
        return activity;
    }

    @Test
    public void myCouponsAreListedAndLeadToTheMall() {
        signIn("13800000001");
        // Marking coupon 3 as used before opening makes it drop out of the list, which the
        // assertion below checks.
        server.find("coupons", "id", "3").addProperty("state", "USED");
        CouponActivity activity = open(new Intent(app, CouponActivity.class), "满20减5元");
        String shown = texts(activity.getWindow().getDecorView());
        // Row text is joined by newlines in this order: amount, title, type label, expiry line.
        // Passing the whole screen text as the message shows what was there if the check fails.
        assertTrue(shown, shown.contains("5\n满20减5元\n按金额优惠优惠券\n有效期至 2099.12.31"));
        assertTrue(shown.contains("10\n新人免费券") && shown.contains("新人券优惠券"));
        // The used coupon is gone, and the "no coupon" choice belongs only to the picker mode.
        assertFalse(shown.contains("满200减30元") || shown.contains("不使用优惠券"));

        List<Object> events = new ArrayList<>();
        // Subscribing with this test as the key lets the finally block remove the listener even if
        // the click throws. Otherwise the app-wide bus would keep it for later tests.
        RxBus.getInstance().addSubscription(this, RxBus.getInstance().toObservable(SwitchToMall.class).subscribe(events::add));
        try {
            click(activity.getWindow().getDecorView(), "去商城逛逛");
        } finally {
            RxBus.getInstance().unSubscribe(this);
        }
        // Exactly one SwitchToMall event is posted, and the screen closes.
        assertEquals(1, events.size());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void accountWithoutCouponsSeesTheEmptyPage() {
        signIn("13800000002");
        // For an account with no coupons, open's wait for the empty-state text is the whole check.
        open(new Intent(app, CouponActivity.class), "暂无数据");
    }

    @Test
    public void pickerOfAnOrdersCouponsCanChooseNone() {
        signIn("13800000001");
        CouponEntity coupon = new CouponEntity();
        coupon.setId(1);
        coupon.setExpiredDays(30);
        // The name holds the amount and the title joined by a comma, and the screen is then looked
        // up by the title part.
        coupon.setName("5,满20减5元");
        coupon.setExpiredDate("4102401600000");
        coupon.setType("MONEY");
        ArrayList<CouponEntity> coupons = new ArrayList<>();
        coupons.add(coupon);
        CouponActivity activity = open(new Intent(app, CouponActivity.class).putParcelableArrayListExtra("coupon", coupons),
                "满20减5元");
        // Given a list, the screen does not ask the server for coupons, and it hides the mall
        // button.
        assertEquals(null, server.lastRequest("15000008"));
        assertFalse(texts(activity.getWindow().getDecorView()).contains("去商城逛逛"));

        click(activity.getWindow().getDecorView(), "不使用优惠券");
        // Choosing none returns RESULT_OK with not_use_coupon set and no position extra, so the
        // caller cannot mistake the choice for the first coupon.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("not_use_coupon", false));
        assertFalse(shadowOf(activity).getResultIntent().hasExtra("position"));
        assertTrue(activity.isFinishing());
    }
}
