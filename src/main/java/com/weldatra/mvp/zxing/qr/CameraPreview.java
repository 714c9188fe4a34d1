package com.weldatra.mvp.zxing.qr;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * The surface a {@link QRCodeView} shows its camera on. The preview runs while both a camera is
 * set and the surface exists.
 */
class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private Camera mCamera;
    private boolean mSurfaceCreated;
    private boolean mPreviewing;

    CameraPreview(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    /**
     * Sets the camera to show, or null to stop showing one.
     */
    void setCamera(Camera camera) {
        stopCameraPreview();
        mCamera = camera;
        if (mSurfaceCreated) {
            startCameraPreview();
        }
    }

    private void startCameraPreview() {
        if (mCamera == null || mPreviewing) {
            return;
        }
        try {
            mCamera.setPreviewDisplay(getHolder());
            mCamera.startPreview();
            mPreviewing = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopCameraPreview() {
        if (mCamera != null && mPreviewing) {
            mCamera.stopPreview();
            mPreviewing = false;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceCreated = true;
        startCameraPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // the preview restarts on the resized surface
        stopCameraPreview();
        startCameraPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceCreated = false;
        stopCameraPreview();
    }
}
