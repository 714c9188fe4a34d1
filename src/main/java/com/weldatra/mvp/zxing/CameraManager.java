package com.weldatra.mvp.zxing;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.view.Surface;
import android.view.SurfaceView;
import android.view.WindowManager;

import java.io.IOException;

/**
 * The back camera of a capture screen: shows its preview on a SurfaceView, keeps the scan frame (a
 * card-shaped rect in the middle of that view) and hands single preview frames to a handler.
 */
public class CameraManager {

    // width : height of an ID or bank card (85.6mm x 54mm)
    private static final float CARD_RATIO = 1.585f;

    private Camera camera;
    private Camera.Size previewSize;
    // clockwise degrees the preview is turned to show upright in the view
    private int displayOrientation;
    private int viewWidth;
    private int viewHeight;
    private Rect framingRect;

    /**
     * The id of the first back-facing camera, or -1 when there is none.
     */
    public static int findBackCameraId() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Clockwise degrees that turn camera cameraId's preview upright on the current screen rotation.
     */
    public static int getDisplayOrientation(Context context, int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int rotation = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        int degrees = 0;
        if (rotation == Surface.ROTATION_90) {
            degrees = 90;
        } else if (rotation == Surface.ROTATION_180) {
            degrees = 180;
        } else if (rotation == Surface.ROTATION_270) {
            degrees = 270;
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        return (info.orientation - degrees + 360) % 360;
    }

    /**
     * Opens the back camera and starts its preview on surfaceView, whose surface must exist.
     */
    public void openDriver(SurfaceView surfaceView) throws IOException {
        int cameraId = findBackCameraId();
        if (cameraId < 0) {
            throw new IOException("no back camera");
        }
        camera = Camera.open(cameraId);
        if (camera == null) {
            throw new IOException("can't open the back camera");
        }
        viewWidth = surfaceView.getWidth();
        viewHeight = surfaceView.getHeight();
        displayOrientation = getDisplayOrientation(surfaceView.getContext(), cameraId);
        camera.setDisplayOrientation(displayOrientation);
        camera.setPreviewDisplay(surfaceView.getHolder());
        previewSize = camera.getParameters().getPreviewSize();
        framingRect = null;
        camera.startPreview();
    }

    public boolean isOpen() {
        return camera != null;
    }

    public void closeDriver() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public int getDisplayOrientation() {
        return displayOrientation;
    }

    /**
     * The next preview frame goes to handler as message what, with the frame's width and height
     * in arg1/arg2 and its NV21 bytes in obj.
     */
    public void requestPreviewFrame(final Handler handler, final int what) {
        if (camera == null) {
            return;
        }
        camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera cam) {
                if (previewSize != null && data != null) {
                    handler.obtainMessage(what, previewSize.width, previewSize.height, data).sendToTarget();
                }
            }
        });
    }

    /**
     * The scan frame in the preview view's coordinates, or null while the camera is closed or the
     * view has no size.
     */
    public Rect getFramingRect() {
        if (camera == null || viewWidth <= 0 || viewHeight <= 0) {
            return null;
        }
        if (framingRect == null) {
            int width = (int) Math.min(viewWidth * 0.85f, viewHeight * 0.85f * CARD_RATIO);
            int height = (int) (width / CARD_RATIO);
            int left = (viewWidth - width) / 2;
            int top = (viewHeight - height) / 2;
            framingRect = new Rect(left, top, left + width, top + height);
        }
        return framingRect;
    }

    /**
     * The scan frame in the coordinates of the preview frames (previewSize), or null.
     */
    public Rect getFramingRectInPreview() {
        Rect frame = getFramingRect();
        if (frame == null || previewSize == null) {
            return null;
        }
        int pw = previewSize.width;
        int ph = previewSize.height;
        Rect rect;
        // the view shows the preview turned clockwise by displayOrientation
        switch (displayOrientation) {
            case 90:
                rect = new Rect(frame.top * pw / viewHeight, ph - frame.right * ph / viewWidth,
                        frame.bottom * pw / viewHeight, ph - frame.left * ph / viewWidth);
                break;
            case 180:
                rect = new Rect(pw - frame.right * pw / viewWidth, ph - frame.bottom * ph / viewHeight,
                        pw - frame.left * pw / viewWidth, ph - frame.top * ph / viewHeight);
                break;
            case 270:
                rect = new Rect(pw - frame.bottom * pw / viewHeight, frame.left * ph / viewWidth,
                        pw - frame.top * pw / viewHeight, frame.right * ph / viewWidth);
                break;
            default:
                rect = new Rect(frame.left * pw / viewWidth, frame.top * ph / viewHeight,
                        frame.right * pw / viewWidth, frame.bottom * ph / viewHeight);
                break;
        }
        if (!rect.intersect(0, 0, pw, ph)) {
            return null;
        }
        return rect;
    }
}
