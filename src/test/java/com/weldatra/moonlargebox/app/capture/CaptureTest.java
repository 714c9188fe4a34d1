/*
 * Tests scanning through CaptureActivity with the host camera and the gallery, against the
 * in-process server. showToCamera draws a QR code with the app's encoder into an NV21 frame and
 * passes it to the preview callback of the scanner view's camera. picture writes the same kind of
 * code as a PNG for the gallery path. When a scan is started from the main tab, scanFromTheTab,
 * backToTheTab and payDialog route the scanner's result back to the tab and reach the pay-way
 * dialog it opens. The tests then check toasts and the requests and records the server holds.
 */
package com.weldatra.moonlargebox.app.capture;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.ServerTest;
import com.weldatra.moonlargebox.Views;
import com.weldatra.moonlargebox.app.blelist.BleListActivity;
import com.weldatra.moonlargebox.app.main.MainActivity;
import com.weldatra.moonlargebox.app.main.fragment.NewOpenDockerFragment;
import com.weldatra.moonlargebox.utils.CacheDataManager;
import com.weldatra.moonlargebox.weixin.WXPayManager;
import com.weldatra.mvp.zxing.qr.QRCodeEncoder;
import com.weldatra.mvp.zxing.qr.ZXingView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import server.MoonBoxServer;

import static com.weldatra.moonlargebox.Views.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Scanning QR codes with the camera or from a gallery picture, and paying a scanned order. The camera is the host's: frames are QR codes drawn by the app's encoder.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaptureTest extends ServerTest {

    /**
     * Prefix shared by every scanned code; the path segment after it selects which flow the tests
     * exercise (qh001 lock, qh008 web page, qh010 coupon, qh011 scan-to-pay order).
     */
    private static final String QR = "http://qr.vendor.example/c/";

    /**
     * Set only by tests that go through the main screen; close tears it down.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void host() {
        // Granted up front so that no screen stops on a permission prompt: the camera for preview,
        // storage for gallery pictures, and location.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // scanningNeedsBluetooth shows that the scan icon depends on Bluetooth, so it is on by
        // default.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Registers a back camera with id 0, so the scanner can open it and showToCamera can find
        // its camera.
        ShadowCamera.addCameraInfo(0, back);
        // Stores the seeded account's token, so the app's requests are made as a signed-in user.
        signIn("13800000001");
    }

    @After
    public void close() {
        // Only some tests create the main activity.
        if (main != null) {
            main.pause().stop().destroy();
        }
    }

    @Test
    public void scanningALockCodeFromTheLockListChoosesIt() {
        ActivityController<BleListActivity> list = Robolectric.buildActivity(BleListActivity.class).setup();
        list.get().findViewById(R.id.ble_list_to_scan_tv).performClick();
        // The list's scan intent is passed to the scanner, as the real start would pass it.
        Intent toScan = shadowOf(list.get()).getNextStartedActivity();
        ActivityController<CaptureActivity> capture = Robolectric.buildActivity(CaptureActivity.class, toScan).setup();

        showToCamera(capture.get(), QR + "qh001/QHIOT0002C3D.html");
        // The scanner finishes only once the lock code is accepted; the server's last request
        // under that code carries the whole scanned text.
        waitUntil(() -> capture.get().isFinishing());
        assertEquals(QR + "qh001/QHIOT0002C3D.html", server.lastRequest("15000002").param("content"));
        assertEquals("QHIOT0002C3D", CacheDataManager.getInstance().getBindLock().getDeviceNo());
        // Choosing a lock also closes the list that asked for it.
        assertTrue(list.get().isFinishing());
    }

    @Test
    public void aLockOfAnotherStoreIsRefusedAndScanningGoesOn() {
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        showToCamera(capture, QR + "qh001/QHIOT0003E4F.html");
        // A lock of another store and an unknown code each give only a toast, and the scanner
        // stays open.
        waitUntil(() -> ShadowToast.showedToast("该开锁器不属于本门店"));
        showToCamera(capture, "https://example.com/some/page");
        waitUntil(() -> ShadowToast.showedToast("无法识别的二维码"));
        assertFalse(capture.isFinishing());

        // a web page's code is answered but not used here, and the scanner takes the next code
        showToCamera(capture, QR + "qh008/notice.html");
        String lock = QR + "qh001/QHIOT0002C3D.html";
        waitUntil(() -> {
            // The code is shown again on each pass because a frame can arrive before the scanner
            // takes frames again after the web-page code; the loop ends when the server's last
            // request carries the lock's text.
            showToCamera(capture, lock);
            return lock.equals(server.lastRequest("15000002").param("content"));
        });
    }

    @Test
    public void aCouponCodePictureFromTheGalleryClaimsTheCoupon() throws IOException {
        CaptureActivity capture = scanFromTheTab();
        capture.findViewById(R.id.activity_capture_pic_tv).performClick();
        // The gallery button asks for a picture for result with ACTION_PICK.
        Intent pick = shadowOf(capture).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Hands back a file URI of a PNG that picture wrote.
        shadowOf(capture).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture(QR + "qh010/CP2024NEW.html")));
        waitUntil(capture::isFinishing);
        // The tab, not the scanner, claims the coupon, so the scanner's result must reach it.
        backToTheTab(capture);
        waitUntil(() -> ShadowToast.showedToast("优惠券领取成功"));
        JsonObject coupon = server.find("coupons", "code", "CP2024NEW");
        // The coupon now belongs to the seeded account and is still unused.
        assertEquals("1", coupon.get("accountId").getAsString());
        assertEquals("UNUSED", coupon.get("state").getAsString());
    }

    @Test
    public void picturesWithoutACodeAndCouponsClaimedTwiceAreRefused() throws IOException {
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        capture.findViewById(R.id.activity_capture_pic_tv).performClick();
        Intent pick = shadowOf(capture).getNextStartedActivityForResult().intent;
        File blank = new File(app.getCacheDir(), "blank.png");
        // An all-white 200×200 picture has no code in it, so decoding it fails.
        Bitmap white = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        white.eraseColor(Color.WHITE);
        try (FileOutputStream out = new FileOutputStream(blank)) {
            white.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(capture).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(blank)));
        waitUntil(() -> ShadowToast.showedToast("解析失败"));

        // The same scanner keeps working after a failed picture.
        showToCamera(capture, QR + "qh010/CP2024NEW.html");
        waitUntil(capture::isFinishing);
        // A new scanner is needed because the first one finished after the claim.
        capture = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        showToCamera(capture, QR + "qh010/CP2024NEW.html");
        waitUntil(() -> ShadowToast.showedToast("您已领取过该优惠券"));
        // one claim of the code, whatever coupons the account had before
        assertEquals(1, java.util.stream.StreamSupport.stream(server.list("coupons").spliterator(), false)
                .filter(c -> "CP2024NEW".equals(MoonBoxServer.str(c.getAsJsonObject(), "code"))).count());
    }

    @Test
    public void aScannedOrderPaidWithWeChatIsConfirmed() throws ReflectiveOperationException {
        // Row 1 of the pay dialog is WeChat; with WeChat present, the pay request waits for its
        // answer instead of failing.
        Views.installWeChat(app);
        payScannedOrder("FO202406010001", 1);
        // WeChat's pay screen opens once the server's order to pay has come back; it reports the payment
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null
                && "com.tencent.mm".equals(shadowOf(app).peekNextStartedActivity().getComponent().getPackageName()));
        PayResp paid = new PayResp();
        paid.errCode = BaseResp.ErrCode.ERR_OK;
        // Delivers a successful response as WeChat's callback would.
        WXPayManager.getInstance().onResp(paid);
        waitUntil(() -> ShadowToast.showedToast("支付成功"));
        // The pay request named WeChat, the confirmation sent the dialog's amount, and the server
        // marked the order paid.
        assertEquals("WECHAT", server.lastRequest("15007011").param("payType"));
        assertEquals("12.50", server.lastRequest("15002007").param("payAmt"));
        assertEquals("PAID", server.find("scanPayOrders", "orderNo", "FO202406010001").get("state").getAsString());
    }

    @Test
    public void anOrderLeftUnpaidOrPaidBeforeIsNotConfirmed() {
        // Row 0 is the other pay way, which answers unpaid here.
        payScannedOrder("FO202406010001", 0);
        // Alipay can't reach its servers here: it answers unpaid
        waitUntil(() -> ShadowToast.showedToast("支付失败"));
        // No confirmation is sent, and the order stays waiting for payment.
        assertEquals(null, server.lastRequest("15002007"));
        assertEquals("WAIT_PAY", server.find("scanPayOrders", "orderNo", "FO202406010001").get("state").getAsString());

        CaptureActivity capture = scanFromTheTab();
        // This second order number is already paid on the server, so scanning it gives a toast
        // instead of a pay dialog.
        showToCamera(capture, QR + "qh011/FO202406010002.html");
        waitUntil(() -> ShadowToast.showedToast("该订单已支付"));
    }

    @Test
    public void scanningNeedsBluetooth() {
        // With the adapter off, the scan icon asks the user to enable Bluetooth.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.open_docker_scan_iv).performClick();
        idle();
        Intent enable = lastStartedForResult(main.get());
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.getAction());
        // Declining gives a toast and no scanner.
        shadowOf(main.get()).receiveResult(enable, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals("该功能需要蓝牙权限，否则无法使用", ShadowToast.getTextOfLatestToast());
        // The first activity is destroyed here, because main is reassigned next and close tears
        // down only the last one.
        main.pause().stop().destroy();

        // This flag is static and outlives the test, so the finally block always restores it.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        try {
            main = Robolectric.buildActivity(MainActivity.class).setup();
            main.get().findViewById(R.id.open_docker_scan_iv).performClick();
            idle();
            assertEquals("手机不支持蓝牙,无法连接开锁器", ShadowToast.getTextOfLatestToast());
        } finally {
            ShadowBluetoothAdapter.setIsBluetoothSupported(true);
        }
    }

    // ---- helpers ----

    /** Scans a scan-to-pay order from the tab, then picks the row'th pay way of the dialog. */
    private void payScannedOrder(String orderNo, int row) {
        CaptureActivity capture = scanFromTheTab();
        showToCamera(capture, QR + "qh011/" + orderNo + ".html");
        waitUntil(capture::isFinishing);
        backToTheTab(capture);
        // A one-element array lets the lambda hand the dialog out.
        DialogFragment[] dialog = new DialogFragment[1];
        waitUntil(() -> (dialog[0] = payDialog()) != null);
        // Runs pending work so the dialog's views exist before they are read.
        idle();
        View content = dialog[0].getDialog().getWindow().getDecorView();
        assertTrue(texts(content).contains("选择支付方式"));
        assertTrue(texts(content).contains("￥12.50元"));
        RecyclerView ways = content.findViewById(R.id.dialog_list_chose_rv);
        // Measured at most 1920 high so the list binds the rows that fit; unbound rows have no
        // view holder to tap.
        ways.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        ways.layout(0, 0, 1080, ways.getMeasuredHeight());
        ways.findViewHolderForAdapterPosition(row).itemView.performClick();
        idle();
    }

    private DialogFragment payDialog() {
        // The pay dialog is a child fragment of the NewOpenDockerFragment tab. The result is null
        // until that tab exists and has shown the dialog.
        for (android.support.v4.app.Fragment tab : main.get().getSupportFragmentManager().getFragments()) {
            if (tab instanceof NewOpenDockerFragment) {
                return (DialogFragment) tab.getChildFragmentManager().findFragmentByTag("ListChoseDialog");
            }
        }
        return null;
    }

    /** The tab's scan icon opens the scanner. */
    private CaptureActivity scanFromTheTab() {
        // Reuses an existing main activity, so the scan result returns to the same tab.
        if (main == null) {
            main = Robolectric.buildActivity(MainActivity.class).setup();
        }
        main.get().findViewById(R.id.open_docker_scan_iv).performClick();
        idle();
        // Starts the scanner with the intent the tab started for result.
        return Robolectric.buildActivity(CaptureActivity.class, lastStartedForResult(main.get())).setup().get();
    }

    /** Hands the scanner's result back to the tab that asked for it. */
    private void backToTheTab(CaptureActivity capture) {
        // An intent naming the same activity, so Robolectric can match it to the request that
        // started the scanner; the scanner's result code and data are passed back.
        shadowOf(main.get()).receiveResult(new Intent(main.get(), CaptureActivity.class),
                shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        idle();
    }

    private static Intent lastStartedForResult(Activity activity) {
        // Drains every started-for-result intent and keeps the last one; null if there were none.
        Intent last = null;
        org.robolectric.shadows.ShadowActivity.IntentForResult next;
        while ((next = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            last = next.intent;
        }
        return last;
    }

    /** The back camera's next preview frame shows a QR code of content (NV21, luminance first). */
    private static void showToCamera(CaptureActivity capture, String content) {
        ZXingView view = capture.findViewById(R.id.zxingview);
        // The scanner view's private camera, opened on the back camera registered in host.
        Camera camera = ReflectionHelpers.getField(view, "mCamera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The code takes three quarters of the shorter side, e.g. a 640×480 preview gives a
        // 360-pixel code.
        int side = Math.min(size.width, size.height) * 3 / 4;
        Bitmap qr = QRCodeEncoder.syncEncodeQRCode(content, side, Color.BLACK);
        // NV21 is a full Y plane followed by interleaved chroma at half the size, e.g. 640×480
        // gives 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // White luminance everywhere; the chroma bytes set next are 0x80, which means no colour.
        java.util.Arrays.fill(frame, (byte) 0xFF);
        java.util.Arrays.fill(frame, size.width * size.height, frame.length, (byte) 0x80);
        // Centres the code: for 640×480 and a 360-pixel code, left is 140 and top is 60.
        int left = (size.width - qr.getWidth()) / 2;
        int top = (size.height - qr.getHeight()) / 2;
        for (int y = 0; y < qr.getHeight(); y++) {
            for (int x = 0; x < qr.getWidth(); x++) {
                int pixel = qr.getPixel(x, y);
                // Integer luma with the 0.299/0.587/0.114 weights; black pixels give 0 and white
                // pixels give 255.
                int luminance = (Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000;
                // The Y plane is row-major, so a pixel's byte sits at row × width + column.
                frame[(top + y) * size.width + left + x] = (byte) luminance;
            }
        }
        // The frame goes to the registered preview callback, which leads to the view's decoding.
        shadowOf(camera).invokePreviewCallback(frame);
    }

    /** A gallery picture of a QR code of content. */
    private Uri picture(String content) throws IOException {
        File file = new File(app.getCacheDir(), "qr.png");
        // A 400-pixel black code stored as a PNG in the cache directory.
        Bitmap qr = QRCodeEncoder.syncEncodeQRCode(content, 400, Color.BLACK);
        try (FileOutputStream out = new FileOutputStream(file)) {
            qr.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
