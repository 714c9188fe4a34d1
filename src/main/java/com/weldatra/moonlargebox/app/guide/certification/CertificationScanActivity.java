/*
 * Runs a camera scan of an ID card or bank card and sends each decoded result to the server for
 * recognition. onCreate reads the mode and the "isEVPI" flag from the intent. The capture base
 * class then hands decoded data to dealDecode, which picks the ID OCR request or the bank card
 * request by mode. On success the activity either opens CertificationEVPIShowActivity or returns
 * the result to its caller with RESULT_OK, then finishes. On failure it shows a toast and stays
 * open, and if the camera cannot start, a dialog offers the app's settings page.
 */
package com.weldatra.moonlargebox.app.guide.certification;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.SurfaceView;
import android.view.View;

import com.weldatra.basics.utils.Go;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.dialog.MoonBoxAlertDialog;
import com.weldatra.moonlargebox.entity.OCRResult;
import com.weldatra.moonlargebox.entity.RecognizeBankCard;
import com.weldatra.moonlargebox.utils.OnResultListener;
import com.weldatra.moonlargebox.utils.ToastUtils;
import com.weldatra.mvp.presenter.CaptureActivityPresenterDelegate;
import com.weldatra.mvp.route.MVPRouter;
import com.weldatra.mvp.zxing.CaptureHandler;

/**
 * 扫描身份证或银行卡并上传识别
 */
@MVPRouter(modelDelegate = CertificationScanModel.class, viewDelegate = CertificationScanView.class)
public class CertificationScanActivity extends CaptureActivityPresenterDelegate<CertificationScanModel, CertificationScanView> implements View.OnClickListener {
    /**
     * Scan mode, TYPE_CERTIFICATION or TYPE_RECOGNIZE_BANK_CARD, read once in onCreate.
     */
    private int mType;
    public static final String TYPE = "type";
    public static final int TYPE_CERTIFICATION = 0;
    public static final int TYPE_RECOGNIZE_BANK_CARD = 1;
    /**
     * Built on the first call to handPermission and reused afterward, so repeated camera failures
     * show one dialog.
     */
    private MoonBoxAlertDialog mDialog;
    private Boolean mIsEVPI;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra falls back to 0, which is TYPE_CERTIFICATION. Any value other than 0 or
        // 1 gets the bank card title from initNavigator, but dealDecode drops its results.
        mType = getIntent().getIntExtra(TYPE, 0);
        // The mode is read first because the title and the scan hint depend on it.
        mViewDelegate.initNavigator(mType);
        mViewDelegate.setOnClickListener(this, R.id.abtn_scan);
        // When true, a successful ID OCR result is passed on to CertificationEVPIShowActivity
        // instead of being returned to the caller.
        mIsEVPI = getIntent().getBooleanExtra("isEVPI", false);
    }

    @Override
    protected boolean isScanId() {
        // Returns true in both modes, bank card scanning included.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after super.onResume on every resume, so the overlay gets whatever camera manager
        // the base class holds at that point.
        mViewDelegate.mScanView.setCameraManager(cameraManager);
    }

    @Override
    public SurfaceView getSurfaceView() {
        return mViewDelegate.mPreview;
    }

    @Override
    public boolean displaySelfFrameworkBugMessageAndExit() {
        // Shows the permission dialog and returns false; the dialog's buttons then decide whether
        // the activity finishes.
        handPermission();
        return false;
    }

    @Override
    public void dealDecode(String result, Bitmap barcode, float scaleFactor) {
        // The bitmap and scale factor are not used; only the decoded string is sent on.
        if (mType == TYPE_CERTIFICATION) {
            upLoadOCR(result);
        } else if (mType == TYPE_RECOGNIZE_BANK_CARD) {
            recognizeBankCard(result);
        }
    }

    @Override
    public void onClick(View v) {
        //若二维码识别遇到问题，可以点击识别按钮进行查找
        if ((v.getId() == R.id.abtn_scan) && (cameraManager != null)) {
            playBeepNoSoundAndVibrate();
            cameraManager.requestPreviewFrame(handler.getDecodeHander(), CaptureHandler.DECODE);
        }
    }

    /**
     * 提示权限
     */
    private void handPermission() {
        String message = "";
        // Any mode other than certification gets the bank card wording.
        if (mType == TYPE_CERTIFICATION) {
            message = "月光保箱实名认证需要开启照相机权限才能使用";
        } else {
            message = "月光保箱银行卡识别需要开启照相机权限才能使用";
        }
        // Built only on the first call. The isShowing check keeps a second failure from showing
        // the same dialog twice.
        if (mDialog == null) {
            mDialog = new MoonBoxAlertDialog.MoonBoxAlertDialogBuilder()
                    .setTitle("设置权限")
                    .setMessage(message)
                    .setNegativeButton("取  消", new MoonBoxAlertDialog.ButtonClickListener() {
                        @Override
                        public void onClick(DialogFragment dialogFragment, View aButton) {
                            // Cancel closes the scanner, since it cannot work without the camera.
                            finish();
                        }
                    })
                    .setPositiveButton("设  置", new MoonBoxAlertDialog.ButtonClickListener() {
                        @Override
                        public void onClick(DialogFragment dialogFragment, View aButton) {
                            Intent intent = new Intent();
                            // Opens this app's page in system settings, where the camera
                            // permission can be granted. The package Uri selects the app, and
                            // NEW_TASK starts settings in its own task.
                            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            Go.startActivity(CertificationScanActivity.this, intent);
                        }
                    })
                    .build();
        }
        if (!mDialog.isShowing()) {
            mDialog.show(getSupportFragmentManager(), "MoonBoxAlertDialog");
        }
    }

    private void upLoadOCR(String result) {
        mModelDelegate.reqOCR(this, result, new OnResultListener<OCRResult>() {

            @Override
            public void onResult(OCRResult ocrResult) {
                // mIsEVPI is a boxed Boolean set in onCreate, so it is non-null by the time a
                // result arrives.
                if (mIsEVPI) {
                    Intent intent = new Intent(CertificationScanActivity.this, CertificationEVPIShowActivity.class);
                    intent.putExtra("OCRResult", ocrResult);
                    Go.startActivity(CertificationScanActivity.this, intent);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("OCRResult", ocrResult);
                    // The caller receives the result under the key "OCRResult".
                    setResult(Activity.RESULT_OK, intent);
                }
                // Reached in both branches, so the scanner always closes after a successful ID
                // recognition.
                finish();
            }

            @Override
            public void onFailed(String message) {
                // The activity stays open after a failure, so the user can scan again or press the
                // scan button.
                ToastUtils.showCommonToastFromBottom(CertificationScanActivity.this, message);
            }
        });
    }

    private void recognizeBankCard(String result) {
        mModelDelegate.reqRecognizeBankCard(this, result, new OnResultListener<RecognizeBankCard>() {
            @Override
            public void onResult(RecognizeBankCard recognizeBankCard) {
                Intent intent = new Intent();
                // Returned under the key "RecognizeBankCard"; the activity then finishes like the
                // ID path.
                intent.putExtra("RecognizeBankCard", recognizeBankCard);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }

            @Override
            public void onFailed(String message) {
                ToastUtils.showCommonToastFromBottom(CertificationScanActivity.this, message);
            }
        });
    }
}
