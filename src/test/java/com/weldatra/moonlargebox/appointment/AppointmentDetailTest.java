/*
 * Checks the appointment detail, cancel and cancelled screens against orders held by the test
 * server. Each test builds an activity from an intent, waits for its shown text, taps by text,
 * then checks toasts, started intents or the server's order state. signedIn stores a login and a
 * location before every test, and forgetTheAccount clears the cached account after each one.
 * Dialogs are addressed by tag strings: MAPS for the map chooser and full class names for the
 * others.
 */
package com.weldatra.moonlargebox.appointment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.weldatra.basics.utils.SpUtils;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.ServerTest;
import com.weldatra.moonlargebox.Views;
import com.weldatra.moonlargebox.app.mybox.appointment.CancelAppointmentSuccessActivity;
import com.weldatra.moonlargebox.app.mybox.appointment.CancelSubscribeActivity;
import com.weldatra.moonlargebox.app.mybox.appointment.MakeBoxAppointmentSuccessActivity;
import com.weldatra.moonlargebox.dialog.BottomSheetTextItemDialog;
import com.weldatra.moonlargebox.dialog.ListChoseDialog;
import com.weldatra.moonlargebox.dialog.MoonBoxAlertLevelDialog;
import com.weldatra.moonlargebox.entity.AccountInfo;
import com.weldatra.moonlargebox.entity.SubscribeNetStation;
import com.weldatra.moonlargebox.utils.CacheDataManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An appointment's detail with the map and navigation, cancelling an appointment, the cancelled page. */
public class AppointmentDetailTest extends ServerTest {

    /**
     * Built from getSimpleName, unlike the full class names used below as the other dialogs' tags.
     */
    private static final String MAPS = BottomSheetTextItemDialog.class.getSimpleName();

    @Before
    public void signedIn() {
        signIn("13800000001");
        SpUtils.putString(app, "sp_lat", "22.54");
        SpUtils.putString(app, "sp_lon", "113.95");
    }

    @After
    public void forgetTheAccount() {
        // CacheDataManager is reached through getInstance, so an account set in one test stays for
        // later tests unless reset here.
        CacheDataManager.getInstance().setAccountInfo(null);
    }

    /**
     * Opens the detail screen for one server order id, passed as the string extra order_id.
     */
    private MakeBoxAppointmentSuccessActivity detail(String orderId) {
        Intent intent = new Intent(app, MakeBoxAppointmentSuccessActivity.class).putExtra("order_id", orderId);
        return Robolectric.buildActivity(MakeBoxAppointmentSuccessActivity.class, intent).setup().get();
    }

    /** The appointment's station as the detail page hands it on. */
    private static SubscribeNetStation station() {
        SubscribeNetStation station = new SubscribeNetStation();
        station.orderNo = "BK202401050001";
        station.name = "月光科技园网点";
        station.address = "广东省深圳市南山区科技南路16号";
        station.contact = "王芳";
        return station;
    }

    @Test
    public void theDetailShowsTheStationAndNavigatesInAnInstalledMapApp() {
        MakeBoxAppointmentSuccessActivity screen = detail("3");
        waitUntil(() -> Views.texts(screen).contains("广东省深圳市南山区科技南路16号"));
        String shown = Views.texts(screen);
        // Passing shown as the message puts the whole screen text into any failure report.
        assertTrue(shown, shown.contains("075586000001") && shown.contains("月光保箱（大号）") && shown.contains("x1"));
        assertTrue(shown.contains("WAIT_SEND"));
        // For order 3 the finished mark stays hidden; the second test shows it for a FINISHED
        // order.
        assertFalse(screen.findViewById(R.id.activity_make_box_appointment_success_iv).isShown());

        screen.findViewById(R.id.make_box_appointment_success_info_container_ll).performClick();
        Views.click(screen, MAPS, "高德地图");
        // With no map app installed, choosing 高德地图 only raises a toast.
        assertEquals("未安装高德地图，请安装后重试", ShadowToast.getTextOfLatestToast());

        // Installing a package named com.baidu.BaiduMap through the shadow package manager is
        // enough for the chooser to start Baidu navigation.
        PackageInfo baidu = new PackageInfo();
        baidu.packageName = "com.baidu.BaiduMap";
        shadowOf(app.getPackageManager()).installPackage(baidu);
        screen.findViewById(R.id.make_box_appointment_success_info_container_ll).performClick();
        Views.click(screen, MAPS, "百度地图");
        Intent navigation = shadowOf(app).getNextStartedActivity();
        assertEquals("com.baidu.BaiduMap", navigation.getPackage());
        // Only the prefix up to origin= is pinned. The destination 22.5398,113.954 differs from
        // the sp_lat/sp_lon values stored in signedIn.
        assertTrue(navigation.getDataString(), navigation.getDataString().startsWith("baidumap://map/direction?destination=22.5398,113.954&origin="));

        screen.onBackPressed();
        // Back on the detail screen leaves it running rather than finishing it.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void withoutTheDetailATapAsksToRetryAndAFinishedOneShowsTheMark() {
        MakeBoxAppointmentSuccessActivity unknown = detail("99");
        waitUntil(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
        unknown.findViewById(R.id.make_box_appointment_success_info_container_ll).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With no detail loaded, tapping the info block shows the retry toast instead of the map
        // chooser.
        assertEquals("请求数据异常，,请退出界面重试", ShadowToast.getTextOfLatestToast());

        // Changing order 5's state on the server before opening it makes the detail load as
        // FINISHED.
        server.find("orders", "id", "5").addProperty("state", "FINISHED");
        MakeBoxAppointmentSuccessActivity finished = detail("5");
        waitUntil(() -> Views.texts(finished).contains("留仙大道5号"));
        assertEquals(View.VISIBLE, finished.findViewById(R.id.activity_make_box_appointment_success_iv).getVisibility());
    }

    @Test
    public void theMoreMenuCallsTheHotlineOrCancelsTheAppointment() {
        // The call permission is granted up front, so choosing 拨打 starts the dial intent checked
        // below.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        MakeBoxAppointmentSuccessActivity screen = detail("1");
        waitUntil(() -> Views.texts(screen).contains("WAIT_PAY"));
        Views.click(screen, "更多");
        Views.click(shadowOf(app).getLatestPopupWindow().getContentView(), "联系客服");
        Views.click(screen, MoonBoxAlertLevelDialog.class.getName(), "拨打");
        assertEquals("tel:4000000000", shadowOf(app).getNextStartedActivity().getDataString());

        Views.click(screen, "更多");
        Views.click(shadowOf(app).getLatestPopupWindow().getContentView(), "取消预约");
        waitUntil(() -> screen.getSupportFragmentManager().findFragmentByTag(ListChoseDialog.class.getName()) != null);
        Views.click(screen, ListChoseDialog.class.getName(), "确认取消");
        // Confirming in the list dialog finishes the detail screen and sends the first reason,
        // 不想预约了, for order 1.
        waitUntil(screen::isFinishing);
        assertEquals("不想预约了", server.lastRequest("15007006").param("reason"));
        assertEquals("CANCEL", server.find("orders", "id", "1").get("state").getAsString());
    }

    @Test
    public void cancellingSendsTheChosenReasonAndOtherReasonsAreTypedIn() {
        SubscribeNetStation station = station();
        Intent intent = new Intent(app, CancelSubscribeActivity.class).putExtra("subscribe_netstation", station);
        CancelSubscribeActivity cancel = Robolectric.buildActivity(CancelSubscribeActivity.class, intent).setup().get();
        waitUntil(() -> Views.texts(cancel).contains("网点太远，取箱不方便"));

        // the first reason is drawn chosen, and it is the one sent
        Views.click(cancel, "确认取消");
        waitUntil(cancel::isFinishing);
        assertEquals("不想预约了", server.lastRequest("15007006").param("reason"));
        assertEquals("CANCEL", server.find("orders", "id", "1").get("state").getAsString());

        // Order 1, the one numbered BK202401050001, is set back to WAIT_PAY so the same intent can
        // cancel it a second time.
        server.find("orders", "id", "1").addProperty("state", "WAIT_PAY");
        CancelSubscribeActivity again = Robolectric.buildActivity(CancelSubscribeActivity.class, intent).setup().get();
        waitUntil(() -> Views.texts(again).contains("网点太远，取箱不方便"));
        EditText other = again.findViewById(R.id.cancel_subscribe_et_other);
        // The free-text field is shown only after 其他原因 is picked.
        assertFalse(other.isShown());
        Views.click(again, "其他原因");
        assertTrue(other.isShown());
        other.setText("箱子太小");
        Views.click(again, "确认取消");
        waitUntil(again::isFinishing);
        assertEquals("取消预约成功", ShadowToast.getTextOfLatestToast());
        // A typed reason is sent as the label, a colon and the text: 其他原因 plus 箱子太小 gives
        // 其他原因:箱子太小.
        assertEquals("其他原因:箱子太小", server.lastRequest("15007006").param("reason"));
        assertEquals("CANCEL", server.find("orders", "id", "1").get("state").getAsString());
        Intent next = shadowOf(again).getNextStartedActivity();
        assertEquals(CancelAppointmentSuccessActivity.class.getName(), next.getComponent().getClassName());
        // The station passed in travels on to the cancelled page, and its orderNo shows it is the
        // same data.
        assertEquals("BK202401050001", ((SubscribeNetStation) next.getSerializableExtra("subscribe_netstation")).orderNo);
    }

    @Test
    public void theCancelledPageShowsTheAppointmentAndClearsThePendingMark() {
        AccountInfo account = new AccountInfo();
        account.name = "张伟";
        account.makeAppointment = true;
        CacheDataManager.getInstance().setAccountInfo(account);
        Intent intent = new Intent(app, CancelAppointmentSuccessActivity.class).putExtra("subscribe_netstation", station());
        CancelAppointmentSuccessActivity done = Robolectric.buildActivity(CancelAppointmentSuccessActivity.class, intent).setup().get();
        String shown = Views.texts(done);
        assertTrue(shown, shown.contains("BK202401050001") && shown.contains("张伟") && shown.contains("王芳"));
        assertTrue(shown.contains("月光科技园网点广东省深圳市南山区科技南路16号"));
        // assertSame shows the page changed the cached account in place, clearing makeAppointment
        // on that very object.
        assertSame(account, CacheDataManager.getInstance().getAccountInfo());
        assertFalse(account.isMakeAppointment());
        Views.click(done, "完成");
        assertTrue(done.isFinishing());
    }
}
