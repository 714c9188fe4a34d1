/*
 * Wraps the scanner view, navigation bar and torch checkbox for CaptureActivity, which calls these
 * methods instead of touching the widgets. The fields are filled by CaptureView_ViewBinding from
 * the layout given by getRootLayoutId. Each startSpotAndShowRect method sets the title, scan box
 * style and barcode type for one mode, then starts spotting; startSpot only resumes spotting with
 * the current setup.
 */
package com.weldatra.moonlargebox.app.capture;

import android.app.Service;
import android.os.Bundle;
import android.os.Vibrator;
import android.widget.CheckBox;

import butterknife.BindView;

import com.weldatra.basics.utils.DisplayUtils;
import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.moonlargebox.R;
import com.weldatra.mvp.view.ViewDelegate;
import com.weldatra.mvp.zxing.qr.BarcodeType;
import com.weldatra.mvp.zxing.qr.QRCodeView;
import com.weldatra.mvp.zxing.qr.ZXingView;

public class CaptureView extends ViewDelegate {
    @BindView(R.id.navigationbar) NavigationBar mNavigationBar;
    @BindView(R.id.zxingview) ZXingView mZxingView;
    @BindView(R.id.capture_cb_light) CheckBox mCbLight;
    @BindView(R.id.activity_capture_lighting_cb) CheckBox mCaptureLightingCb;

    @Override public int getRootLayoutId() {
        return R.layout.activity_capture;
    }

    @Override public void initWidget(Bundle savedInstanceState) {
    }

    @Override protected boolean isSetPageBackgroundColor() {
        return false;
    }

    public void startCamera() {
        mZxingView.startCamera();
    }

    public void stopCamera() {
        mZxingView.stopCamera();
    }

    public void setDelegate(QRCodeView.Delegate delegate) {
        mZxingView.setDelegate(delegate);
    }

    /**
     * One-dimension mode widens the scan box to the screen width minus a 20 dp margin on each
     * side; for example, a 1080 px screen at density 3 gives 1080 - 60 * 2 = 960 px.
     */
    public void startSpotAndShowRectOne() {
        setNavigationBarBasicStyleWithBack(mNavigationBar, R.string.title_capture_express_order);
        mZxingView.getScanBoxView()
                .setRectWidth(DisplayUtils.getScreenWidth(getActivity()) - DisplayUtils.dp2px(getActivity(), 20) * 2);
        mZxingView.getScanBoxView().setShowDefaultScanLineDrawable(true);
        mZxingView.getScanBoxView().setShowDefaultGridScanLineDrawable(false);

        mZxingView.setType(BarcodeType.ONE_DIMENSION, null);
        mZxingView.changeToScanBarcodeStyle();
        mZxingView.startSpotAndShowRect();
    }

    /**
     * QR mode keeps the style's box width and swaps the plain scan line for the grid line.
     */
    public void startSpotAndShowRectTwo() {
        setNavigationBarBasicStyleWithBack(mNavigationBar, R.string.title_capture);
        mZxingView.changeToScanQRCodeStyle();
        mZxingView.getScanBoxView().setShowDefaultScanLineDrawable(false);
        mZxingView.getScanBoxView().setShowDefaultGridScanLineDrawable(true);

        mZxingView.setType(BarcodeType.TWO_DIMENSION, null);
        mZxingView.startSpotAndShowRect();
    }

    public void startSpot() {
        mZxingView.startSpot();
    }

    /**
     * Maps the checkbox state onto the scanner's flashlight on and off calls.
     */
    public void setTorch(boolean torch) {
        if (torch) {
            mZxingView.openFlashlight();
        } else {
            mZxingView.closeFlashlight();
        }
    }

    public void onDestroy() {
        mZxingView.onDestroy();
    }

    public void vibrate() {
        Vibrator vibrator = (Vibrator) getActivity().getSystemService(Service.VIBRATOR_SERVICE);
        // A short 200 ms pulse signals a successful decode.
        vibrator.vibrate(200);
    }
}
