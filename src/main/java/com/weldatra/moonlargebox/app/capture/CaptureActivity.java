/*
 * Scans barcodes or QR codes with the camera, or decodes a QR code from a picked image, and
 * returns the outcome to the calling screen. The DIMENSION extra fixes the mode in onCreate.
 * onResume starts the camera and spotting for that mode, and onPause and onDestroy stop it. Both
 * camera hits and image decodes end in compressSuccessHandle. In one-dimension mode the raw text
 * is returned directly. In QR mode it goes to the server through CaptureModel, and the reply's
 * type decides whether to finish with a result, publish a lock choice or keep scanning. Opening
 * the gallery first passes through a storage-permission check.
 */
package com.weldatra.moonlargebox.app.capture;

import android.Manifest;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;

import com.google.gson.Gson;
import com.weldatra.aspect.permission.CheckPermission;
import com.weldatra.aspect.permission.CheckPermissionAop;
import com.weldatra.basics.utils.ActivityStackManager;
import com.weldatra.basics.utils.StatusBarUtils;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.app.blelist.BleListActivity;
import com.weldatra.moonlargebox.dialog.MoonBoxAlertDialog;
import com.weldatra.moonlargebox.entity.BindLock;
import com.weldatra.moonlargebox.entity.QrScanTransferBox;
import com.weldatra.moonlargebox.entity.QrType;
import com.weldatra.moonlargebox.entity.RxBusEntity.bluetooth.BleChooseDevice;
import com.weldatra.moonlargebox.entity.ScanPayInfo;
import com.weldatra.moonlargebox.utils.CacheDataManager;
import com.weldatra.moonlargebox.utils.CameraUtils;
import com.weldatra.moonlargebox.utils.FileUtils;
import com.weldatra.moonlargebox.utils.OnResultListener;
import com.weldatra.moonlargebox.utils.RxBus;
import com.weldatra.moonlargebox.utils.ToastUtils;
import com.weldatra.mvp.presenter.ActivityPresenterDelegate;
import com.weldatra.mvp.route.MVPRouter;
import com.weldatra.mvp.zxing.qr.QRCodeDecoder;
import com.weldatra.mvp.zxing.qr.QRCodeView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.json.JSONException;
import org.json.JSONObject;

@MVPRouter(viewDelegate = CaptureView.class, modelDelegate = CaptureModel.class)
public class CaptureActivity extends ActivityPresenterDelegate<CaptureModel, CaptureView>
        implements View.OnClickListener, QRCodeView.Delegate {
    /**
     * Request code for the image picker; onActivityResult only acts on this code.
     */
    public static final int REQUEST_CODE_PICTURES = 0x66;
    /**
     * Built on the first camera error and reused, so repeated errors never stack dialogs.
     */
    private MoonBoxAlertDialog mDialog;
    /**
     * Set once in onCreate and read by onResume, compressSuccessHandle and parseQrCode; holds ONE
     * or TWO after onCreate.
     */
    private String dimensionType;

    public static final String TWO = "TWO_DIMENSION";
    public static final String ONE = "ONE_DIMENSION";
    /**
     * Intent extra key for the mode; QR_TYPE and ONE_RESULT below are keys of the returned result
     * intent.
     */
    public static final String DIMENSION = "DIMENSION";
    public static final String QR_TYPE = "qr_type";
    public static final String ONE_RESULT = "one_result";

    // join point description of goPicture() for the permission aspect
    private static JoinPoint.StaticPart goPictureStaticPart;

    static {
        // Builds the join point description once at class load, before any goPicture call can need
        // it.
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("CaptureActivity.java", CaptureActivity.class);
        // Describes the execution of goPicture (name, declaring class, void return, no parameters)
        // so the permission aspect sees it as the advised method.
        goPictureStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "goPicture",
                        "com.weldatra.moonlargebox.app.capture.CaptureActivity", "", "", "", "void"), 268);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarDarkMode(this);
        // setStatusBarColor exists only from Lollipop on, so older devices keep the theme's status
        // bar colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.bgCameraColor));
        }
        // Both ids are routed to onClick below.
        mViewDelegate.setOnClickListener(this, R.id.activity_capture_back_iv, R.id.activity_capture_pic_tv);
        // The torch simply follows the checkbox state.
        mViewDelegate.mCaptureLightingCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mViewDelegate.setTorch(isChecked);
            }
        });
        // Scan success and camera-open failure come back to this activity through
        // QRCodeView.Delegate.
        mViewDelegate.setDelegate(this);

        dimensionType = getIntent().getStringExtra(DIMENSION);
        // A missing or empty extra falls back to QR mode, so callers that pass nothing get
        // server-side parsing.
        if (TextUtils.isEmpty(dimensionType)) {
            dimensionType = TWO;
        }
    }

    @Override protected void onResume() {
        super.onResume();
        // The camera is started on every resume and stopped in onPause, so scanning restarts after
        // returning from the gallery or the background.
        mViewDelegate.startCamera();
        if (ONE.equals(dimensionType)) {
            mViewDelegate.startSpotAndShowRectOne();
        } else {
            mViewDelegate.startSpotAndShowRectTwo();
        }

    }

    @Override protected void onDestroy() {
        // The camera is stopped before the scanner view releases its resources.
        mViewDelegate.stopCamera();
        mViewDelegate.onDestroy();
        super.onDestroy();
    }

    @Override protected void onPause() {
        mViewDelegate.stopCamera();
        super.onPause();
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        // Any failure to open the camera is treated as a permission problem and shown to the user.
        handPermission();

    }

    private void handPermission() {
        if (null == mDialog) {
            mDialog = new MoonBoxAlertDialog.MoonBoxAlertDialogBuilder().setTitle("提示").setMessage("无法打开相机,请检查是否开启相机权限或退出重试")
                    .setPositiveButton("确 定", new MoonBoxAlertDialog.ButtonClickListener() {
                        @Override public void onClick(@NonNull DialogFragment fragment, @NonNull View view) {
                            // Confirming closes the whole scanner, not just the dialog.
                            CaptureActivity.this.finish();
                            mDialog.dismiss();
                        }
                    }).build();
        }
        // The isShowing check keeps the same dialog fragment from being shown twice.
        if (!mDialog.isShowing()) {
            mDialog.show(getSupportFragmentManager(), "MoonBoxAlertDialog");
        }
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        compressSuccessHandle(result);
    }

    /**
     * Vibrates, then branches on mode: one-dimension returns the raw text under ONE_RESULT with
     * RESULT_OK and finishes at once, with no server call.
     */
    public void compressSuccessHandle(String result) {
        //震动提示
        mViewDelegate.vibrate();
        if (TWO.equals(dimensionType)) {
            parseQrCode(result);
        } else {
            Intent intent = new Intent();
            intent.putExtra(ONE_RESULT, result);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    private void parseQrCode(String result) {
        // Only QR mode sends content to the server.
        if (!TWO.equals(dimensionType)) {
            return;
        }
        // The server parses the scanned text; on success its JSON reply is handled by
        // handleResultData.
        mModelDelegate.reqParseQrCodeData(this, result, new OnResultListener<String>() {
            @Override public void onResult(String s) {
                handleResultData(s);
            }

            @Override public void onFailed(String message) {
                ToastUtils.showCommonToastFromBottom(CaptureActivity.this, message);
                // After the failure toast, spotting resumes so another code can be scanned without
                // leaving the screen.
                if (mViewDelegate != null) {

                    mViewDelegate.startSpot();
                }
            }
        });
    }


    /**
     * 按二维码类型处理服务端解析结果
     *
     * @param content
     */
    private void handleResultData(String content) {
        // A reply without "type" does nothing. A reply with "type" but no "data" throws, is
        // logged, and spotting resumes. In both cases the scanner stays open and no result is set.
        try {
            JSONObject obs = new JSONObject(content);
            if (obs.has("type")) {
                String withType = obs.getString("type");
                String moonData = obs.getString("data");
                // QH001 binds a lock: it is posted on RxBus as a BleChooseDevice, cached,
                // BleListActivity is closed, and this screen finishes with no result set.
                if (TextUtils.equals(withType, QrType.QH001.name())) {
                    //解析关联锁
                    BindLock bindLock = new Gson().fromJson(moonData, BindLock.class);
                    RxBus.getInstance().post(new BleChooseDevice(bindLock));
                    CacheDataManager.getInstance().setBindLock(bindLock);
                    ActivityStackManager.getInstance().finishActivity(BleListActivity.class);
                } else if (TextUtils.equals(withType, QrType.QH002.name())) {
                    //二维码传输锁,需要解析返回传输数据给上层
                    QrScanTransferBox qrScanTransferBox = new Gson().fromJson(moonData, QrScanTransferBox.class);
                    Intent intent = new Intent();
                    intent.putExtra("QrScanTransferBox", qrScanTransferBox);
                    setResult(RESULT_OK, intent);
                } else if (TextUtils.equals(withType, QrType.QH008.name())) {
                    mViewDelegate.startSpot();
                    return;
                } else if (TextUtils.equals(withType, QrType.QH010.name())) {
                    Intent intent = new Intent();
                    intent.putExtra(QR_TYPE, QrType.QH010.name());
                    setResult(RESULT_OK, intent);
                } else if (TextUtils.equals(withType, QrType.QH011.name())) {
                    ScanPayInfo scanPayInfo = new Gson().fromJson(moonData, ScanPayInfo.class);
                    Intent intent = new Intent();
                    intent.putExtra(QR_TYPE, QrType.QH011.name());
                    intent.putExtra("scan_pay_info", scanPayInfo);
                    setResult(RESULT_OK, intent);
                } else {
                    // Any other type is ignored and scanning continues.
                    mViewDelegate.startSpot();
                    return;
                }
                // Reached only from the QH001, QH002, QH010 and QH011 branches.
                finish();
            }
        } catch (JSONException e) {
            // Bad JSON or a missing "data" key is logged and scanning resumes.
            e.printStackTrace();
            mViewDelegate.startSpot();
        }
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_capture_back_iv:
                finish();
                break;
            case R.id.activity_capture_pic_tv:
                goPicture();
                break;
        }
    }

    @CheckPermission(permissions = Manifest.permission.WRITE_EXTERNAL_STORAGE,
            message = R.string.permission,
            finish = false)
    private void goPicture() {
        // Does not open the gallery itself: it wraps the call with its join point in a
        // GoPictureClosure and hands that to CheckPermissionAop, which decides whether the closure
        // runs.
        try {
            JoinPoint point = Factory.makeJP(goPictureStaticPart, this, this);
            CheckPermissionAop aop = CheckPermissionAop.aspectOf();
            // GoPictureClosure reads state[0] as the activity and state[1] as the join point.
            Object[] state = {this, point};
            // The number is passed to linkClosureAndJoinPoint as given.
            aop.checkPermission(new GoPictureClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable from the aspect or the closure propagates unchanged, checked ones
            // included.
            throw rethrow(throwable);
        }
    }

    /**
     * Reached only through GoPictureClosure, once storage access is granted.
     */
    static final void goPicture_aroundBody0(CaptureActivity activity, JoinPoint point) {
        // The picked image comes back to onActivityResult under REQUEST_CODE_PICTURES.
        CameraUtils.openPictures(activity, REQUEST_CODE_PICTURES);
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked throwable escape without a throws clause; the
        // RuntimeException return type lets callers write "throw rethrow(t)" so the compiler sees
        // that branch end.
        throw (T) thrown;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_PICTURES:
                    // The content URI is turned into a file path; a null path is silently ignored
                    // and the scanner stays as it is.
                    String picturePath = FileUtils.getRealPathFromUri(this, data.getData());
                    if (picturePath != null) {
                        compressImage(picturePath);
                    }
                    break;
            }
        }
    }

    /**
     * 在后台从所选图片中解析二维码
     *
     * @param imagePath
     */
    private void compressImage(String imagePath) {
        // Decoding runs on a background thread; onPostExecute runs on the main thread, so
        // compressSuccessHandle may touch views and finish the activity.
        new AsyncTask<String, Void, String>() {
            @Override protected String doInBackground(String... params) {
                // Uses the captured imagePath, the same value passed to execute.
                return QRCodeDecoder.syncDecodeQRCode(imagePath);
            }

            @Override protected void onPostExecute(String result) {
                super.onPostExecute(result);
                showDecodeResult(result);
            }

            protected void showDecodeResult(String result) {
                // A null result means no code was found: a toast is shown and nothing else
                // changes.
                if (result == null) {
                    ToastUtils.showCommonToastFromBottom(CaptureActivity.this, "解析失败");
                } else {
                    compressSuccessHandle(result);
                }
            }

        }.execute(imagePath);
    }
}
