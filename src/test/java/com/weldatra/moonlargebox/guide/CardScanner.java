/*
 * Lets the card scan screen run against a fake camera. backCamera registers one back-facing
 * camera, and open starts the screen and calls its surface callbacks as a real surface would. scan
 * taps the scan button, draws a white card printed with the given text lines over the screen's
 * framing rectangle at the camera's preview size, converts the picture to NV21 and hands it to the
 * camera's preview callback. The screen's camera manager and camera are private, so both are read
 * by reflection. They are fetched only after the tap, so they are read as the tap leaves them.
 */
package com.weldatra.moonlargebox.guide;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.app.guide.certification.CertificationScanActivity;
import com.weldatra.mvp.presenter.CaptureActivityPresenterDelegate;
import com.weldatra.mvp.zxing.CameraManager;

import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSurfaceView;

import java.lang.reflect.Field;
import java.util.ArrayList;

import static org.robolectric.Shadows.shadowOf;

/** The host's back camera for the card scan screen: a card held in its scan frame (needs native graphics). */
final class CardScanner {

    /** The CJK font CI installs (fonts-wqy-microhei). */
    static final String FONT = "/usr/share/fonts/truetype/wqy/wqy-microhei.ttc";

    /**
     * Only static helpers, so it is never instantiated.
     */
    private CardScanner() {
    }

    static void backCamera() {
        // Old entries are cleared first, so exactly one camera, at id 0 and facing back, is
        // present.
        ShadowCamera.clearCameraInfo();
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
    }

    /** Starts the scan screen and creates its preview surface, as the host does. */
    static CertificationScanActivity open(Intent intent) {
        CertificationScanActivity activity = Robolectric.buildActivity(CertificationScanActivity.class, intent).setup().get();
        SurfaceView preview = activity.findViewById(R.id.id_card_scan_preview);
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(preview)).getFakeSurfaceHolder();
        // The callbacks are called on a copy of the list, so a callback that adds or removes
        // callbacks during surfaceCreated cannot disturb the loop.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        return activity;
    }

    /** Taps 识别 while a white card printed with these lines fills the scan frame of the next preview frame. */
    static void scan(CertificationScanActivity activity, String... lines) throws Exception {
        activity.findViewById(R.id.abtn_scan).performClick();
        CameraManager manager = manager(activity);
        Camera camera = camera(manager);
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The framing rectangle is in preview coordinates, so the card lands exactly where the
        // screen crops the frame.
        Rect frame = manager.getFramingRectInPreview();
        Bitmap bitmap = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.DKGRAY);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        canvas.drawRect(frame, paint);
        paint.setColor(Color.BLACK);
        paint.setTypeface(Typeface.createFromFile(FONT));
        // Each line gets one row, and one spare row leaves a margin. With 2 lines in a 300-high
        // frame, the row is 100 and the baselines fall near 100 and 200 below the top; adding a
        // third of the text size moves each line down toward its row's centre.
        float row = frame.height() / (lines.length + 1f);
        for (int i = 0; i < lines.length; i++) {
            paint.setTextSize(row * 0.6f);
            float width = paint.measureText(lines[i]);
            // Text starts at 0.6 of the row height and shrinks to fit 90% of the frame width. With
            // a row of 100 the size is 60; if the line measures 500 in a 400-wide frame, the limit
            // is 360 and the size becomes 60 × 360 / 500 = 43.2.
            if (width > frame.width() * 0.9f) {
                paint.setTextSize(row * 0.6f * frame.width() * 0.9f / width);
            }
            canvas.drawText(lines[i], frame.left + frame.width() * 0.05f, frame.top + row * (i + 1) + paint.getTextSize() / 3, paint);
        }
        // The camera receives the picture as one NV21 preview frame, the format the scanner
        // decodes.
        shadowOf(camera).invokePreviewCallback(nv21(bitmap));
    }

    /**
     * NV21 is a full-size luma plane of w × h bytes followed by interleaved V and U bytes at half
     * resolution, w × h / 2 bytes, for a total of w × h × 3 / 2.
     */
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
                // One V and U pair is written per 2 × 2 block, taken from its top-left pixel. With
                // even x, each chroma row of w bytes holds w / 2 pairs, and V comes before U as
                // NV21 requires. A white pixel gives Y 255 and V and U both 128.
                if (y % 2 == 0 && x % 2 == 0) {
                    int uv = w * h + (y / 2) * w + x;
                    yuv[uv] = (byte) clamp(Math.round(0.5f * r - 0.419f * g - 0.081f * b + 128));
                    yuv[uv + 1] = (byte) clamp(Math.round(-0.169f * r - 0.331f * g + 0.5f * b + 128));
                }
            }
        }
        return yuv;
    }

    /**
     * Keeps a chroma value within a byte's range. Pure red gives V = 0.5 × 255 + 128 = 255.5,
     * which rounds to 256 and is clamped to 255.
     */
    private static int clamp(int v) {
        return Math.max(0, Math.min(255, v));
    }

    /** The screen's camera manager and its camera: the framework keeps them to itself. */
    private static CameraManager manager(CaptureActivityPresenterDelegate<?, ?> activity) throws Exception {
        Field field = CaptureActivityPresenterDelegate.class.getDeclaredField("cameraManager");
        field.setAccessible(true);
        return (CameraManager) field.get(activity);
    }

    private static Camera camera(CameraManager manager) throws Exception {
        Field field = CameraManager.class.getDeclaredField("camera");
        field.setAccessible(true);
        return (Camera) field.get(manager);
    }
}
