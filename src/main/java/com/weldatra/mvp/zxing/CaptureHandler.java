package com.weldatra.mvp.zxing;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.weldatra.mvp.presenter.CaptureActivityPresenterDelegate;

/**
 * Main-thread side of a capture screen. Preview frames sent to {@link #getDecodeHander()} as
 * {@link #DECODE} are decoded on a {@link DecodeThread} and the result comes back here for the
 * screen's dealDecode. In barcode mode frames are requested one after another until one decodes;
 * in ID mode a frame is taken only when the screen asks.
 */
public class CaptureHandler extends Handler {

    public static final int DECODE = 1008;
    static final int DECODE_SUCCEEDED = 1009;
    static final int DECODE_FAILED = 1010;
    static final int QUIT = 1011;

    /**
     * One decoded frame: the text (or Base64 JPEG of the card), its picture and the picture's scale
     * to the frame.
     */
    static final class Decoded {
        final String result;
        final Bitmap barcode;
        final float scaleFactor;

        Decoded(String result, Bitmap barcode, float scaleFactor) {
            this.result = result;
            this.barcode = barcode;
            this.scaleFactor = scaleFactor;
        }
    }

    private final CaptureActivityPresenterDelegate<?, ?> activity;
    private final CameraManager cameraManager;
    private final boolean scanId;
    private final DecodeThread decodeThread;

    public CaptureHandler(CaptureActivityPresenterDelegate<?, ?> activity, CameraManager cameraManager, boolean scanId) {
        super(Looper.getMainLooper());
        this.activity = activity;
        this.cameraManager = cameraManager;
        this.scanId = scanId;
        decodeThread = new DecodeThread(this, cameraManager, scanId);
        decodeThread.start();
        if (!scanId) {
            cameraManager.requestPreviewFrame(getDecodeHander(), DECODE);
        }
    }

    public Handler getDecodeHander() {
        return decodeThread.getHandler();
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == DECODE_SUCCEEDED) {
            Decoded decoded = (Decoded) msg.obj;
            activity.dealDecode(decoded.result, decoded.barcode, decoded.scaleFactor);
        } else if (msg.what == DECODE_FAILED && !scanId) {
            cameraManager.requestPreviewFrame(getDecodeHander(), DECODE);
        }
    }

    /**
     * Stops the decode thread; results still on their way are dropped.
     */
    public void quitSynchronously() {
        Message.obtain(decodeThread.getHandler(), QUIT).sendToTarget();
        try {
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
    }
}
