package com.weldatra.mvp.zxing.qr;

import android.content.Context;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.weldatra.mvp.zxing.CameraManager;

/**
 * A camera scanner: the back camera's preview under a {@link ScanBoxView}. While spotting, it
 * takes preview frames one at a time and decodes each off the main thread
 * ({@link #processData}) until one holds a code; it then stops spotting and hands the text to
 * the {@link Delegate}, which calls {@link #startSpot()} to scan on.
 */
public abstract class QRCodeView extends RelativeLayout implements Camera.PreviewCallback {

    /**
     * The scanner's listener. Both calls come on the main thread.
     */
    public interface Delegate {
        /**
         * A frame held a code; spotting has stopped.
         */
        void onScanQRCodeSuccess(String result);

        /**
         * startCamera found no back camera or could not open it.
         */
        void onScanQRCodeOpenCameraError();
    }

    private Camera mCamera;
    private CameraPreview mPreview;
    private ScanBoxView mScanBoxView;
    private Delegate mDelegate;
    private boolean mSpotAble;
    private int mDisplayOrientation;
    private ProcessDataTask mProcessDataTask;

    public QRCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QRCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPreview = new CameraPreview(context);
        mScanBoxView = new ScanBoxView(context);
        addView(mPreview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mScanBoxView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDelegate(Delegate delegate) {
        mDelegate = delegate;
    }

    public ScanBoxView getScanBoxView() {
        return mScanBoxView;
    }

    /**
     * Opens the back camera and shows its preview. Does nothing while a camera is open; tells the
     * delegate when there is no camera to open.
     */
    public void startCamera() {
        if (mCamera != null) {
            return;
        }
        int cameraId = CameraManager.findBackCameraId();
        try {
            if (cameraId < 0) {
                throw new RuntimeException("No back camera");
            }
            mCamera = Camera.open(cameraId);
        } catch (Exception e) {
            mCamera = null;
            if (mDelegate != null) {
                mDelegate.onScanQRCodeOpenCameraError();
            }
            return;
        }
        mDisplayOrientation = CameraManager.getDisplayOrientation(getContext(), cameraId);
        mCamera.setDisplayOrientation(mDisplayOrientation);
        mPreview.setCamera(mCamera);
        if (mSpotAble) {
            mCamera.setOneShotPreviewCallback(this);
        }
    }

    /**
     * Stops spotting, hides the scan box and releases the camera.
     */
    public void stopCamera() {
        stopSpotAndHiddenRect();
        if (mCamera != null) {
            mPreview.setCamera(null);
            mCamera.release();
            mCamera = null;
        }
    }

    /**
     * Starts (or resumes) decoding preview frames.
     */
    public void startSpot() {
        mSpotAble = true;
        if (mCamera != null) {
            mCamera.setOneShotPreviewCallback(this);
        }
    }

    private void stopSpot() {
        mSpotAble = false;
        if (mProcessDataTask != null) {
            mProcessDataTask.cancel(true);
            mProcessDataTask = null;
        }
        if (mCamera != null) {
            mCamera.setOneShotPreviewCallback(null);
        }
    }

    /**
     * Shows the scan box and starts spotting.
     */
    public void startSpotAndShowRect() {
        mScanBoxView.setVisibility(VISIBLE);
        startSpot();
    }

    private void stopSpotAndHiddenRect() {
        stopSpot();
        mScanBoxView.setVisibility(GONE);
    }

    public void openFlashlight() {
        setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public void closeFlashlight() {
        setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
    }

    private void setFlashMode(String flashMode) {
        if (mCamera == null) {
            return;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        parameters.setFlashMode(flashMode);
        mCamera.setParameters(parameters);
    }

    /**
     * Releases the camera and forgets the delegate; call it when the screen is destroyed.
     */
    public void onDestroy() {
        stopCamera();
        mDelegate = null;
    }

    /**
     * A wide, low scan box, for barcodes.
     */
    public void changeToScanBarcodeStyle() {
        mScanBoxView.setIsBarcode(true);
    }

    /**
     * A square scan box, for QR codes.
     */
    public void changeToScanQRCodeStyle() {
        mScanBoxView.setIsBarcode(false);
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (!mSpotAble || mProcessDataTask != null || data == null) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        mProcessDataTask = new ProcessDataTask(data, size.width, size.height, mDisplayOrientation);
        mProcessDataTask.execute();
    }

    /**
     * Decodes one frame on a background thread.
     *
     * @param data   the frame's luminance, width x height bytes, row by row (NV21's first plane)
     * @return the code's text, or null when the frame holds none
     */
    protected abstract String processData(byte[] data, int width, int height);

    private class ProcessDataTask extends AsyncTask<Void, Void, String> {
        private final byte[] mData;
        private final int mWidth;
        private final int mHeight;
        private final int mOrientation;

        ProcessDataTask(byte[] data, int width, int height, int orientation) {
            mData = data;
            mWidth = width;
            mHeight = height;
            mOrientation = orientation;
        }

        @Override
        protected String doInBackground(Void... params) {
            // the frame is turned upright first, as barcodes read only along their bars
            if (mOrientation == 90 || mOrientation == 270) {
                return processData(rotateLuminance(mData, mWidth, mHeight, mOrientation), mHeight, mWidth);
            } else if (mOrientation == 180) {
                return processData(rotateLuminance(mData, mWidth, mHeight, mOrientation), mWidth, mHeight);
            }
            return processData(mData, mWidth, mHeight);
        }

        @Override
        protected void onPostExecute(String result) {
            mProcessDataTask = null;
            if (!mSpotAble) {
                return;
            }
            if (result == null) {
                // nothing found: take the next frame
                if (mCamera != null) {
                    mCamera.setOneShotPreviewCallback(QRCodeView.this);
                }
            } else {
                mSpotAble = false;
                if (mDelegate != null) {
                    mDelegate.onScanQRCodeSuccess(result);
                }
            }
        }

        @Override
        protected void onCancelled() {
            if (mProcessDataTask == this) {
                mProcessDataTask = null;
            }
        }
    }

    /**
     * The luminance plane of a width x height frame turned clockwise by degrees (90, 180 or 270).
     */
    private static byte[] rotateLuminance(byte[] data, int width, int height, int degrees) {
        byte[] rotated = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int index;
                if (degrees == 90) {
                    index = x * height + (height - 1 - y);
                } else if (degrees == 270) {
                    index = (width - 1 - x) * height + y;
                } else {
                    index = (height - 1 - y) * width + (width - 1 - x);
                }
                rotated[index] = data[y * width + x];
            }
        }
        return rotated;
    }
}
