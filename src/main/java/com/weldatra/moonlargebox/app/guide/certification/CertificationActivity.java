/*
 * The ID-card scan starts as soon as the screen is first created, and its OCR result fills the
 * form through the view delegate. The birth date comes from a date picker, and the express company
 * comes back as a result from a list screen. onClick sends the three taps to those flows and to
 * the submit call. goScan does not start the scan itself: it builds a join point from a
 * description created once in static init and hands a closure to the permission aspect. The actual
 * intent is built in goScan_aroundBody0.
 */
package com.weldatra.moonlargebox.app.guide.certification;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;

import com.weldatra.aspect.permission.CheckPermission;
import com.weldatra.aspect.permission.CheckPermissionAop;
import com.weldatra.basics.utils.ActivityStackManager;
import com.weldatra.basics.utils.Go;
import com.weldatra.http.none.SuccessNoneBean;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.app.express.ExpressCompanyListActivity;
import com.weldatra.moonlargebox.app.login.LoginActivity;
import com.weldatra.moonlargebox.app.main.MainActivity;
import com.weldatra.moonlargebox.entity.OCRResult;
import com.weldatra.moonlargebox.utils.OnResultListener;
import com.weldatra.moonlargebox.utils.ToastUtils;
import com.weldatra.mvp.presenter.ActivityPresenterDelegate;
import com.weldatra.mvp.route.MVPRouter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.Calendar;

/**
 * 实名认证（填表）: the ID card is scanned first and fills the form; birth and express company are
 * picked, then the form is submitted.
 */
@MVPRouter(modelDelegate = CertificationModel.class, viewDelegate = CertificationView.class)
public class CertificationActivity extends ActivityPresenterDelegate<CertificationModel, CertificationView> implements View.OnClickListener {

    /**
     * The two request codes tell onActivityResult which screen has answered.
     */
    private static final int REQUEST_CODE_SCAN = 100;
    private static final int REQUEST_CODE_COMPANY = 101;

    // join point description of goScan() for the permission aspect
    private static JoinPoint.StaticPart goScanStaticPart;

    static {
        // Runs once, at class load, so every goScan call reuses the same description.
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("CertificationActivity.java", CertificationActivity.class);
        goScanStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "goScan",
                        "com.weldatra.moonlargebox.app.guide.certification.CertificationActivity", "", "", "", "void"), 133);
    }

    /**
     * The express company list answers only the company name, so the id stays empty.
     */
    private String mCompanyId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewDelegate.setOnClickListener(this, R.id.btn_next, R.id.tv_choose_birth, R.id.tv_choose_express_company);
        // Only a fresh start opens the scanner; a recreated screen keeps its state without
        // scanning again.
        if (savedInstanceState == null) {
            goScan();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled screen, or one that answered without data, leaves the form unchanged.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_CODE_SCAN) {
            // Filled only when the scan page answered a recognised card under "OCRResult".
            OCRResult ocrResult = (OCRResult) data.getSerializableExtra("OCRResult");
            if (ocrResult != null) {
                mViewDelegate.setOCRDatas(ocrResult);
            }
        } else if (requestCode == REQUEST_CODE_COMPANY) {
            mViewDelegate.mTvChooseExpress.setText(data.getStringExtra("Company"));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                certification();
                break;
            case R.id.tv_choose_birth:
                chooseBirth();
                break;
            case R.id.tv_choose_express_company:
                // The chosen name comes back under "Company" with REQUEST_CODE_COMPANY.
                Go.startActivityForResult(this, new Intent(this, ExpressCompanyListActivity.class), REQUEST_CODE_COMPANY);
                break;
        }
    }

    /**
     * Shows the picked day as yyyy-MM-dd; the view sends it without the dashes.
     */
    private void chooseBirth() {
        Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months are zero-based, hence the +1; 5 March 1990 arrives as (1990,
                // 2, 5) and shows as "1990-03-05".
                mViewDelegate.mTvChooseBirth.setText(String.format("%04d-%02d-%02d", year, month + 1, dayOfMonth));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void certification() {
        // All fields are read from the view at the moment the button is tapped; mCompanyId is
        // passed as it stands.
        mModelDelegate.reqCertification(this, mViewDelegate.getIdCard(), mViewDelegate.getName(), mViewDelegate.getSex(),
                mViewDelegate.getBirthday(), mViewDelegate.getCompany(), mCompanyId, new OnResultListener<SuccessNoneBean>() {
                    @Override
                    public void onResult(SuccessNoneBean result) {
                        ToastUtils.showCommonToastFromBottom(CertificationActivity.this, "实名认证成功！");
                        // On success this screen is replaced by the main screen, and the login
                        // screen is also asked to finish through the activity stack manager.
                        Go.startActivityAndFinishSelf(CertificationActivity.this, MainActivity.class);
                        ActivityStackManager.getInstance().finishActivity(LoginActivity.class);
                    }

                    @Override
                    public void onFailed(String msg) {
                        ToastUtils.showCommonToastFromBottom(CertificationActivity.this, msg);
                    }
                });
    }

    /**
     * 扫描身份证: the scan page answers the recognised card (not the EVPI flow).
     */
    @CheckPermission(permissions = Manifest.permission.CAMERA, message = R.string.certification_scan_permission, finish = false)
    private void goScan() {
        try {
            // A fresh join point is made for each call, binding this activity as both this and
            // target.
            JoinPoint point = Factory.makeJP(goScanStaticPart, this, this);
            Object[] state = {this, point};
            // The closure state is {this activity, join point}, handed to
            // CheckPermissionAop.checkPermission.
            CheckPermissionAop.aspectOf().checkPermission(new GoScanClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Whatever the aspect throws is passed on unchanged, with no wrapping.
            throw rethrow(throwable);
        }
    }

    /**
     * Starts the scan screen in certification mode with isEVPI false; its answer returns under
     * REQUEST_CODE_SCAN.
     */
    static final void goScan_aroundBody0(CertificationActivity activity, JoinPoint point) {
        Intent intent = new Intent(activity, CertificationScanActivity.class);
        intent.putExtra(CertificationScanActivity.TYPE, CertificationScanActivity.TYPE_CERTIFICATION);
        intent.putExtra("isEVPI", false);
        Go.startActivityForResult(activity, intent, REQUEST_CODE_SCAN);
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable propagates as is; the
        // RuntimeException return type only lets callers write "throw rethrow(...)".
        throw (T) thrown;
    }
}
