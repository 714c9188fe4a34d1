package com.weldatra.moonlargebox.guide;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.util.Base64;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.ScreenTexts;
import com.weldatra.moonlargebox.ServerTest;
import com.weldatra.moonlargebox.app.guide.certification.CertificationScanActivity;
import com.weldatra.moonlargebox.entity.RecognizeBankCard;
import com.weldatra.mvp.presenter.CaptureActivityPresenterDelegate;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** C3: scanning an ID card (15002001) or a bank card (15002000) with the host's back camera. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CertificationScanTest extends ServerTest {

    @Before
    public void backCamera() {
        ShadowCamera.clearCameraInfo();
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
        signIn("13800000001");
    }

    @Test
    public void bankCardScanAnswersTheCardToTheCaller() throws Exception {
        CertificationScanActivity activity = open(CertificationScanActivity.TYPE_RECOGNIZE_BANK_CARD);
        assertTrue(ScreenTexts.of(activity.findViewById(R.id.navigationbar)).contains("识别银行卡"));
        scan(activity, card("6222 0212 3456 7894", "12/28"));
        waitUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        RecognizeBankCard card = shadowOf(activity).getResultIntent().getParcelableExtra("RecognizeBankCard");
        assertEquals("6222021234567894", card.bankCardNumber);
        assertEquals("中国工商银行", card.bankName);
        assertEquals("借记卡", card.bankCardType);
        assertEquals("12/28", card.validDate);
    }

    @Test
    public void misreadOrUnknownCardsKeepTheScreenOpenWithTheServersMessage() throws Exception {
        CertificationScanActivity activity = open(CertificationScanActivity.TYPE_RECOGNIZE_BANK_CARD);
        // a wrong check digit, then a bank the server doesn't know, then no number at all
        String[] cards = {"6222 0212 3456 7895", "4111 1111 1111 1111", ""};
        String[] messages = {"卡号识别有误，请重新扫描", "暂不支持该银行的银行卡", "未识别到银行卡号，请将卡号对准识别区"};
        for (int i = 0; i < cards.length; i++) {
            ShadowToast.reset();
            scan(activity, card(cards[i], null));
            waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(messages[i], ShadowToast.getTextOfLatestToast());
            assertFalse(activity.isFinishing());
        }
    }

    @Test
    public void idCardScanSendsTheFramedPictureForRecognition() throws Exception {
        CertificationScanActivity activity = open(CertificationScanActivity.TYPE_CERTIFICATION);
        assertTrue(ScreenTexts.of(activity.findViewById(R.id.navigationbar)).contains("实名认证"));
        scan(activity, card("", null));
        waitUntil(() -> server.lastRequest("15002001") != null);
        byte[] jpeg = Base64.decode(server.lastRequest("15002001").param("image"), Base64.DEFAULT);
        Bitmap picture = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // the card-shaped scan frame, upright
        assertTrue(picture.getWidth() > picture.getHeight());
        // a blank card isn't read: the screen stays to scan again, showing the server's message
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(activity.isFinishing());
    }

    @Test
    public void withoutACameraItAsksForTheCameraPermission() {
        ShadowCamera.clearCameraInfo();
        CertificationScanActivity activity = open(CertificationScanActivity.TYPE_CERTIFICATION);
        activity.findViewById(R.id.abtn_scan).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("MoonBoxAlertDialog");
        assertNotNull(dialog);
        String texts = ScreenTexts.of(dialog.getDialog().getWindow().getDecorView());
        assertTrue(texts.contains("设置权限"));
        assertTrue(texts.contains("月光保箱实名认证需要开启照相机权限才能使用"));
        dialog.getDialog().findViewById(R.id.dialog_moonbox_alert_positive_btn).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        dialog.getDialog().findViewById(R.id.dialog_moonbox_alert_negative_btn).performClick();
        assertTrue(activity.isFinishing());
        assertNull(server.lastRequest("15002001"));
    }

    private CertificationScanActivity open(int type) {
        Intent intent = new Intent(app, CertificationScanActivity.class)
                .putExtra(CertificationScanActivity.TYPE, type).putExtra("isEVPI", false);
        CertificationScanActivity activity = Robolectric.buildActivity(CertificationScanActivity.class, intent).setup().get();
        // the host creates the preview surface
        SurfaceView preview = activity.findViewById(R.id.id_card_scan_preview);
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(preview)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        return activity;
    }

    /** Taps 识别 and gives the next preview frame: the picture in the camera's preview size. */
    private static void scan(CertificationScanActivity activity, Bitmap picture) throws Exception {
        activity.findViewById(R.id.abtn_scan).performClick();
        Camera camera = camera(activity);
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(nv21(Bitmap.createScaledBitmap(picture, size.width, size.height, true)));
    }

    /** A white card across the middle of a dark scene, its number (and expiry) printed large. */
    private static Bitmap card(String number, String validDate) {
        Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.DKGRAY);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        canvas.drawRect(40, 60, 600, 420, paint);
        paint.setColor(Color.BLACK);
        paint.setTypeface(Typeface.MONOSPACE);
        paint.setTextSize(34);
        canvas.drawText(number, 70, 250, paint);
        if (validDate != null) {
            canvas.drawText(validDate, 260, 320, paint);
        }
        return bitmap;
    }

    private static byte[] nv21(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] argb = new int[w * h];
        bitmap.getPixels(argb, 0, w, 0, 0, w, h);
        byte[] yuv = new byte[w * h * 3 / 2];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = argb[y * w + x];
                int r = (c >> 16) & 0xff;
                int g = (c >> 8) & 0xff;
                int b = c & 0xff;
                yuv[y * w + x] = (byte) Math.round(0.299f * r + 0.587f * g + 0.114f * b);
                if (y % 2 == 0 && x % 2 == 0) {
                    int uv = w * h + (y / 2) * w + x;
                    yuv[uv] = (byte) clamp(Math.round(0.5f * r - 0.419f * g - 0.081f * b + 128));
                    yuv[uv + 1] = (byte) clamp(Math.round(-0.169f * r - 0.331f * g + 0.5f * b + 128));
                }
            }
        }
        return yuv;
    }

    private static int clamp(int v) {
        return Math.max(0, Math.min(255, v));
    }

    /** The camera the screen opened (the framework keeps it inside its camera manager). */
    private static Camera camera(CaptureActivityPresenterDelegate<?, ?> activity) throws Exception {
        Field managerField = CaptureActivityPresenterDelegate.class.getDeclaredField("cameraManager");
        managerField.setAccessible(true);
        Object manager = managerField.get(activity);
        Field cameraField = manager.getClass().getDeclaredField("camera");
        cameraField.setAccessible(true);
        return (Camera) cameraField.get(manager);
    }
}
