package com.weldatra.moonlargebox.view.camera;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import java.io.IOException;

/**
 * Live preview of the device camera (back camera first). The camera opens when the surface is
 * created and is released when it is destroyed.
 */
public class CustomCameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    private Camera mCamera;
    private int mFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
    private int mCameraId;

    public CustomCameraPreview(Context context) {
        this(context, null);
    }

    public CustomCameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    /**
     * Takes a picture; the preview stops until restartPreview().
     */
    public void capture(Camera.PictureCallback callback) {
        if (mCamera != null) {
            mCamera.takePicture(null, null, callback);
        }
    }

    /**
     * Changes between the back and the front camera, if the device has both.
     */
    public void switchCamera() {
        if (Camera.getNumberOfCameras() < 2) {
            return;
        }
        mFacing = mFacing == Camera.CameraInfo.CAMERA_FACING_BACK
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        releaseCamera();
        openCamera(getHolder());
    }

    public void restartPreview() {
        if (mCamera != null) {
            mCamera.startPreview();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        openCamera(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        restartPreview();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    private void openCamera(SurfaceHolder holder) {
        if (Camera.getNumberOfCameras() == 0) {
            return;
        }
        // The first camera facing the wanted way, else the first camera.
        mCameraId = 0;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = Camera.getNumberOfCameras() - 1; i >= 0; i--) {
            Camera.getCameraInfo(i, info);
            if (info.facing == mFacing) {
                mCameraId = i;
            }
        }
        mCamera = Camera.open(mCameraId);
        int orientation = cameraOrientation();
        mCamera.setDisplayOrientation(orientation);
        Camera.Parameters parameters = mCamera.getParameters();
        // The picture is turned upright like the preview, without the preview's mirror compensation.
        Camera.getCameraInfo(mCameraId, info);
        parameters.setRotation(info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? (360 - orientation) % 360 : orientation);
        mCamera.setParameters(parameters);
        try {
            mCamera.setPreviewDisplay(holder);
        } catch (IOException e) {
            releaseCamera();
            return;
        }
        mCamera.startPreview();
    }

    /**
     * Degrees the camera image must turn to appear upright on the current display.
     */
    private int cameraOrientation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(mCameraId, info);
        int rotation = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    private void releaseCamera() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }
}
