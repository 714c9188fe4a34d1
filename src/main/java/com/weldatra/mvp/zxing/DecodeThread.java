/*
 * Decodes camera preview frames off the main thread for a CaptureHandler, which creates and starts
 * it. run() gives the thread a Looper and a handler, then opens the latch so that getHandler()
 * stops blocking. Each DECODE message carries one frame. decode() reads only the framing rectangle
 * of that frame. In ID mode it turns the rectangle into a rotated JPEG; otherwise it reads it as a
 * barcode with zxing. It then posts DECODE_SUCCEEDED or DECODE_FAILED back to the capture handler.
 * QUIT ends the loop.
 */
package com.weldatra.mvp.zxing;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.CountDownLatch;

/**
 * The thread that decodes a capture screen's camera frames, one {@link CaptureHandler#DECODE}
 * message at a time, and reports each as succeeded or failed to the {@link CaptureHandler}.
 * Only the framing rectangle of a frame is read.
 */
final class DecodeThread extends Thread {
    /**
     * JPEG quality of ID-card pictures.
     */
    private static final int JPEG_QUALITY = 90;

    private final CaptureHandler mCaptureHandler;
    private final CameraManager mCameraManager;
    private final boolean mScanId;
    /**
     * Counted down once, in run(), after mHandler is set, so callers of getHandler() wait until
     * the handler exists.
     */
    private final CountDownLatch mHandlerReady = new CountDownLatch(1);
    /**
     * Written on this thread and read by other threads; the latch's countDown and await make that
     * write visible to them.
     */
    private Handler mHandler;

    DecodeThread(CaptureHandler captureHandler, CameraManager cameraManager, boolean scanId) {
        super("DecodeThread");
        mCaptureHandler = captureHandler;
        mCameraManager = cameraManager;
        mScanId = scanId;
    }

    /**
     * The thread's handler; waits until the thread has made it.
     */
    Handler getHandler() {
        try {
            mHandlerReady.await();
        } catch (InterruptedException e) {
            // The interrupt flag is restored; the returned handler may then still be null if the
            // thread has not made it yet.
            Thread.currentThread().interrupt();
        }
        return mHandler;
    }

    @Override
    public void run() {
        Looper.prepare();
        // The no-argument Handler binds to the current thread's Looper, so it must be created
        // after Looper.prepare().
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == CaptureHandler.DECODE) {
                    // The frame bytes travel in obj, its width in arg1 and its height in arg2.
                    decode((byte[]) msg.obj, msg.arg1, msg.arg2);
                } else if (msg.what == CaptureHandler.QUIT) {
                    // Ending the loop lets run() return, which is what quitSynchronously's join
                    // waits for.
                    Looper.myLooper().quit();
                }
            }
        };
        mHandlerReady.countDown();
        Looper.loop();
    }

    private void decode(byte[] data, int width, int height) {
        Rect rect = mCameraManager.getFramingRectInPreview();
        // With no usable rectangle the frame is reported as failed, so in barcode mode the capture
        // handler asks for the next frame.
        if (rect == null || rect.isEmpty()) {
            Message.obtain(mCaptureHandler, CaptureHandler.DECODE_FAILED).sendToTarget();
            return;
        }
        CaptureHandler.Decoded decoded;
        if (mScanId) {
            // the card as the user sees it: the framing rectangle, turned upright, as base64 JPEG
            Bitmap picture = cropToBitmap(data, width, height, rect, mCameraManager.getDisplayOrientation());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            picture.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
            // The picture is the crop at full resolution, so its scale to the frame is 1.
            decoded = new CaptureHandler.Decoded(Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP), picture, 1f);
        } else {
            // The source covers only the rectangle, without a horizontal flip.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height,
                    rect.left, rect.top, rect.width(), rect.height(), false);
            MultiFormatReader reader = new MultiFormatReader();
            Result result;
            try {
                result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            } catch (NotFoundException e) {
                // In barcode mode this failure makes the capture handler request another frame.
                Message.obtain(mCaptureHandler, CaptureHandler.DECODE_FAILED).sendToTarget();
                return;
            }
            int thumbnailWidth = source.getThumbnailWidth();
            int thumbnailHeight = source.getThumbnailHeight();
            Bitmap thumbnail = Bitmap.createBitmap(source.renderThumbnail(), thumbnailWidth, thumbnailHeight,
                    Bitmap.Config.ARGB_8888);
            // Example: a 400-pixel-wide rectangle with a 200-pixel thumbnail gives a scale of 0.5.
            decoded = new CaptureHandler.Decoded(result.getText(), thumbnail, (float) thumbnailWidth / rect.width());
        }
        Message.obtain(mCaptureHandler, CaptureHandler.DECODE_SUCCEEDED, decoded).sendToTarget();
    }

    /**
     * The rect part of an NV21 frame as a colour bitmap, turned clockwise by orientation degrees.
     */
    private static Bitmap cropToBitmap(byte[] nv21, int width, int height, Rect rect, int orientation) {
        int w = rect.width();
        int h = rect.height();
        int[] pixels = new int[w * h];
        int frameSize = width * height;
        for (int y = 0; y < h; y++) {
            int frameY = rect.top + y;
            // NV21: full-size Y plane, then interleaved V,U for each 2x2 block
            int uvRow = frameSize + (frameY >> 1) * width;
            for (int x = 0; x < w; x++) {
                int frameX = rect.left + x;
                int lum = nv21[frameY * width + frameX] & 0xff;
                // Rounding frameX down to even makes both pixels of a pair share one V,U pair;
                // e.g. frameX 5 reads index 4 and 5.
                int uvIndex = uvRow + (frameX & ~1);
                int v = (nv21[uvIndex] & 0xff) - 128;
                int u = (nv21[uvIndex + 1] & 0xff) - 128;
                // The usual full-range YUV-to-RGB coefficients.
                int r = clamp(lum + 1.402f * v);
                int g = clamp(lum - 0.344f * u - 0.714f * v);
                int b = clamp(lum + 1.772f * u);
                pixels[y * w + x] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        if (orientation != 0) {
            Matrix matrix = new Matrix();
            // Positive degrees turn clockwise on Android's y-down canvas; for 90 or 270 the result
            // is h wide and w high.
            matrix.postRotate(orientation);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
        }
        return bitmap;
    }

    private static int clamp(float value) {
        // The cast truncates, e.g. 255.9 gives 255 and -3 gives 0.
        return value < 0 ? 0 : value > 255 ? 255 : (int) value;
    }
}
