package com.weldatra.mvp.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Vibrator;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.weldatra.mvp.model.IModelDelegate;
import com.weldatra.mvp.view.ViewDelegate;
import com.weldatra.mvp.zxing.CameraManager;
import com.weldatra.mvp.zxing.CaptureHandler;

import java.io.IOException;

/**
 * An activity presenter that scans with the camera: the camera opens on the subclass's SurfaceView
 * while the screen is resumed and closes when it pauses. Decoded frames reach dealDecode on the
 * main thread: barcode text, or with isScanId() the framed picture as a Base64 JPEG.
 */
public abstract class CaptureActivityPresenterDelegate<M extends IModelDelegate, V extends ViewDelegate>
        extends ActivityPresenterDelegate<M, V> implements SurfaceHolder.Callback {

    /**
     * A new one on every resume; open once the preview surface exists.
     */
    protected CameraManager cameraManager;
    /**
     * Set while the camera is open, else null.
     */
    protected CaptureHandler handler;
    private boolean hasSurface;

    public abstract SurfaceView getSurfaceView();

    public abstract void dealDecode(String result, Bitmap barcode, float scaleFactor);

    /**
     * True scans ID or bank cards (a frame is taken on request); false decodes barcodes
     * continuously.
     */
    protected boolean isScanId() {
        return false;
    }

    /**
     * Called when the camera can't be opened. The default tells the user; returning true finishes
     * the screen.
     */
    public boolean displaySelfFrameworkBugMessageAndExit() {
        Toast.makeText(this, "相机打开失败，请检查相机权限", Toast.LENGTH_SHORT).show();
        return true;
    }

    /**
     * Signals a taken frame: a short vibration, no sound.
     */
    public void playBeepNoSoundAndVibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(200L);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        cameraManager = new CameraManager();
        handler = null;
        if (hasSurface) {
            initCamera();
        } else {
            getSurfaceView().getHolder().addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        if (cameraManager != null) {
            cameraManager.closeDriver();
        }
        if (!hasSurface) {
            getSurfaceView().getHolder().removeCallback(this);
        }
        super.onPause();
    }

    private void initCamera() {
        if (cameraManager == null || cameraManager.isOpen()) {
            return;
        }
        try {
            cameraManager.openDriver(getSurfaceView());
            handler = new CaptureHandler(this, cameraManager, isScanId());
        } catch (IOException | RuntimeException e) {
            cameraManager.closeDriver();
            // null tells subclasses the camera never opened (no handler either)
            cameraManager = null;
            if (displaySelfFrameworkBugMessageAndExit()) {
                finish();
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            initCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }
}
