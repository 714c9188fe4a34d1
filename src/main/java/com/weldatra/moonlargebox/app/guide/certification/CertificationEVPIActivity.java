/*
 * Runs the identity card step of real-name certification: the user photographs or picks a card
 * image, gets an OCRResult for it, confirms it, and the confirmed fields are submitted for
 * certification. Gallery picks return through onActivityResult, are compressed with Luban into the
 * temp directory, Base64-encoded and sent to CertificationEVPIModel.reqOCR, whose result appears
 * in a confirm dialog. The camera page instead returns both a cropped image path and an OCRResult.
 * mCardInfo and mTailorImgPath carry state between these callbacks, and confirm() sends nothing
 * until mCardInfo is set. The camera and dial actions are routed through CheckPermissionAop with
 * the permissions named in their annotations.
 */
package com.weldatra.moonlargebox.app.guide.certification;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;

import com.weldatra.aspect.permission.CheckPermission;
import com.weldatra.aspect.permission.CheckPermissionAop;
import com.weldatra.basics.utils.ActivityStackManager;
import com.weldatra.basics.utils.Go;
import com.weldatra.http.none.SuccessNoneBean;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.app.camera.CameraActivity;
import com.weldatra.moonlargebox.app.login.LoginActivity;
import com.weldatra.moonlargebox.app.main.MainActivity;
import com.weldatra.moonlargebox.app.register.BindingStoreInfoActivity;
import com.weldatra.moonlargebox.app.register.RegisterActivity;
import com.weldatra.moonlargebox.dialog.CameraSelectedDialog;
import com.weldatra.moonlargebox.dialog.MoonBoxAlertIdCardInfoShowDialog;
import com.weldatra.moonlargebox.dialog.MoonBoxAlertLevelDialog;
import com.weldatra.moonlargebox.entity.OCRResult;
import com.weldatra.moonlargebox.utils.CameraUtils;
import com.weldatra.moonlargebox.utils.FileUtils;
import com.weldatra.moonlargebox.utils.FormatUtils;
import com.weldatra.moonlargebox.utils.OnResultListener;
import com.weldatra.moonlargebox.utils.ToastUtils;
import com.weldatra.mvp.presenter.ActivityPresenterDelegate;
import com.weldatra.mvp.route.MVPRouter;

import java.io.File;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

@MVPRouter(modelDelegate = CertificationEVPIModel.class, viewDelegate = CertificationEVPIView.class)
public class CertificationEVPIActivity extends ActivityPresenterDelegate<CertificationEVPIModel, CertificationEVPIView>
        implements View.OnClickListener {


    /**
     * Read once in onCreate. It decides which earlier screens are closed after certification
     * succeeds.
     */
    private boolean mIsFromLogin;
    /**
     * Public so the same code can be passed to CameraUtils.openPictures and then matched in
     * onActivityResult.
     */
    public final static int REQUEST_CODE_PICTURES = 102;

    /**
     * Stays null until the user accepts the OCR dialog or the camera page returns a result.
     * confirm() does nothing while it is null.
     */
    private OCRResult mCardInfo;
    /**
     * Path of the image shown in the card slot. For gallery picks it is the picked file, not the
     * compressed copy. For the camera it is the cropped path the camera page returns.
     */
    private String mTailorImgPath;

    /**
     * Set to a new timestamped png path just before the camera page opens, and that empty file is
     * created at the same moment.
     */
    String mTempFilePath;

    // join point descriptions of showCameraDialog() and dialCustomerServiceMobile() for the
    // permission aspect
    private static JoinPoint.StaticPart showCameraDialogStaticPart;
    private static JoinPoint.StaticPart dialStaticPart;

    static {
        initStaticParts();
    }

    /**
     * Builds both static parts once, in the static initializer, so that every later makeJP call
     * can reuse them. It must run before the first click reaches showCameraDialog or
     * dialCustomerServiceMobile.
     */
    private static void initStaticParts() {
        Factory factory = new Factory("CertificationEVPIActivity.java", CertificationEVPIActivity.class);
        showCameraDialogStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "showCameraDialog",
                        "com.weldatra.moonlargebox.app.guide.certification.CertificationEVPIActivity", "", "", "", "void"), 150);
        dialStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "dialCustomerServiceMobile",
                        "com.weldatra.moonlargebox.app.guide.certification.CertificationEVPIActivity", "", "", "", "void"), 355);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // If the extra is absent it defaults to false, so the register flow is the fallback path
        // after success.
        mIsFromLogin = intent.getBooleanExtra("is_from_login", false);
        // Routes clicks on the card image, commit button and customer service text to onClick,
        // which dispatches them by view id.
        mViewDelegate.setOnClickListener(this,
                R.id.certification_evpi_input_card_id_iv,
                R.id.certification_evpi_commit_btn,
                R.id.certification_evpi_customer_service_tv);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are dropped before the request code is checked. A cancelled
        // pick therefore keeps the current image and card info.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_PICTURES) {
            // The picked image is not shown yet. It is reset to the default, and only after
            // compression, OCR and user confirmation does setImage display it.
            mTailorImgPath = CameraUtils.handleOpenPicturesResult(this, data);
            expressImage(mTailorImgPath);

        } else if (requestCode == 19) {
            // result of the camera page
            mTailorImgPath = data.getStringExtra("image_path_tailor");
            // In the camera branch the card info is accepted directly, with no confirm dialog.
            // setImage enables commit at once.
            mCardInfo = (OCRResult) data.getSerializableExtra("idCardInfo");
            setImage();
        }
    }

    @Override
    public boolean hasFinishAnimation() {
        return false;
    }


    @Override
    public void onClick(View v) {
        // Every branch of the switch ends in a private method, so the buttons share no state apart
        // from the activity fields.
        switch (v.getId()) {
            case R.id.certification_evpi_input_card_id_iv:
                showCameraDialog();
                break;
            case R.id.certification_evpi_commit_btn:
                confirm();
                break;
            case R.id.certification_evpi_customer_service_tv:
                showCustomerServiceMobileDialog();
                break;
        }
    }

    @CheckPermission(permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, message = R.string.permission_camera_storage_message, finish = false)
    private void showCameraDialog() {
        try {
            // Binds the shared static part to this instance. The state array holds the activity
            // and the join point for the closure that is handed to the aspect.
            JoinPoint point = Factory.makeJP(showCameraDialogStaticPart, this, this);
            Object[] state = {this, point};
            CheckPermissionAop.aspectOf().checkPermission(new ShowCameraDialogClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Anything the aspect throws escapes unchanged, checked exceptions included, through
            // rethrow.
            throw rethrow(throwable);
        }
    }

    /**
     * Static and given the activity explicitly, so it reaches mTempFilePath and the fragment
     * manager through that parameter. The dialog offers two choices, and each listener dismisses
     * the dialog before it acts.
     */
    static final void showCameraDialog_aroundBody0(final CertificationEVPIActivity activity, JoinPoint point) {
        CameraSelectedDialog cameraSelectedDialog = new CameraSelectedDialog();
        cameraSelectedDialog.setCameraSelectListener(new CameraSelectedDialog.CameraSelectListener() {
            @Override
            public void onCameraSelected(CameraSelectedDialog dg) {
                dg.dismiss();
                //调用相机拍照
                activity.mTempFilePath = activity.getTempFilePath();
                // Creates the timestamped file under moonbox/temp before CameraActivity is
                // launched.
                FileUtils.createFile(new File(activity.mTempFilePath));
                CameraActivity.start2(activity);
            }

            @Override
            public void onPicturesSelected(CameraSelectedDialog dg) {
                dg.dismiss();
                // The picked image comes back to onActivityResult under REQUEST_CODE_PICTURES.
                CameraUtils.openPictures(activity, REQUEST_CODE_PICTURES);
            }
        });
        cameraSelectedDialog.show(activity.getSupportFragmentManager(), CameraSelectedDialog.class.getSimpleName());
    }

    private String getTempDir() {
        // Luban writes compressed files here. For example, an external storage path of /sdcard
        // gives /sdcard/moonbox/temp/.
        return Environment.getExternalStorageDirectory().getPath() + File.separator + "moonbox/temp/";
    }

    final String getTempFilePath() {
        // Uses the same directory as getTempDir with a millisecond timestamp as the file name. For
        // example, time 12345 gives /sdcard/moonbox/temp/12345.png, so two calls within the same
        // millisecond would produce the same name.
        return Environment.getExternalStorageDirectory().getPath() + File.separator + "moonbox/temp/" + System.currentTimeMillis() + ".png";
    }

    /**
     * 调用鲁班进行相片压缩
     */
    private void expressImage(String mTempFilePath) {
        // Before compressing, shows the default image, disables commit and shows the hint. A
        // previously accepted image then no longer looks accepted while a new one is being
        // processed.
        if (mViewDelegate != null) {
            mViewDelegate.setInputCardIdDefaultImage();
            mViewDelegate.cardInputChangedSetCommitBtnEnabled(false);
            mViewDelegate.setInputCardIdHintVisibility(true);
        }
        Luban.with(this)
                .load(mTempFilePath)
                .ignoreBy(100)
                .setTargetDir(getTempDir())
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Returns true only for non-empty paths that do not end in .gif, compared
                        // in lower case. For example, "a/B.GIF" becomes "a/b.gif" and returns
                        // false.
                        return !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif");
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        // Reads the compressed file as a Base64 string and sends that string to
                        // OCR.
                        upLoadOCR(FileUtils.fileToBase64String(file.getPath()));
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Shows "Image compression failed, please choose again". The view stays in
                        // its reset state with commit disabled.
                        ToastUtils.showCommonToastFromBottom(CertificationEVPIActivity.this, "图片压缩失败，请重选择");
                    }
                }).launch();
    }

    /**
     * 显示照片在页面上
     */
    private void setImage() {
        // Undoes the reset done in expressImage: shows mTailorImgPath, enables commit and hides
        // the hint.
        if (mViewDelegate != null) {
            mViewDelegate.setInputCardIdImage(mTailorImgPath);
            mViewDelegate.cardInputChangedSetCommitBtnEnabled(true);
            mViewDelegate.setInputCardIdHintVisibility(false);
        }
    }

    /**
     * 显示照片上的数据
     */
    private void showIdCardInfo(final OCRResult ocrResult) {
        // Null or empty OCR fields are shown as "". The dialog cannot be cancelled, so the user
        // has to press one of its two buttons. The "re-enter" button has no listener, which leaves
        // mCardInfo and the reset view as they are.
        new MoonBoxAlertIdCardInfoShowDialog.Builder()
                .setTitle("确认信息")
                .setCancelable(false)
                .setName(TextUtils.isEmpty(ocrResult.name) ? "" : ocrResult.name)
                .setSex(TextUtils.isEmpty(ocrResult.sex) ? "" : ocrResult.sex)
                .setIdNo(TextUtils.isEmpty(ocrResult.no) ? "" : ocrResult.no)
                .setCancelButton("重新录入", null)
                .setSubmitButton("确认", new MoonBoxAlertIdCardInfoShowDialog.ClickListener() {
                    @Override
                    public void onClick(DialogFragment dialog, View v) {
                        // The result is accepted only here, when the user confirms. This is what
                        // later allows confirm() to submit.
                        mCardInfo = ocrResult;
                        // 显示图片到页面
                        setImage();
                    }
                })
                .build()
                .show(getSupportFragmentManager(), "MoonBoxAlertIdCardInfoShowDialog");

    }

    /**
     * 提交照片到后台服务器进行分析
     */
    private void upLoadOCR(String urlData) {
        // The OCR result goes straight to the confirm dialog. A failure shows the server message
        // and leaves commit disabled.
        mModelDelegate.reqOCR(this, urlData, new OnResultListener<OCRResult>() {
            @Override
            public void onResult(OCRResult ocrResult) {
                // 显示获取到的结果
                showIdCardInfo(ocrResult);

            }

            @Override
            public void onFailed(String msg) {
                ToastUtils.showCommonToastFromBottom(CertificationEVPIActivity.this, msg);
            }
        });
    }

    /**
     * 提交需要认证的数据并进行认真
     */
    private void confirm() {
        // The commit button is enabled only after setImage, but this guard still stops a submit
        // without accepted card info.
        if (mCardInfo == null) {
            return;
        }
        if (mViewDelegate == null) {
            return;
        }

        // Sends the accepted card's number, name, sex and birth date. The model maps these to
        // request keys.
        mModelDelegate.reqCertification(this, mCardInfo.no, mCardInfo.name, mCardInfo.sex,
                mCardInfo.birth, new OnResultListener<SuccessNoneBean>() {
                    @Override
                    public void onResult(SuccessNoneBean res) {
                        // Coming from login, it closes LoginActivity and BindingStoreInfoActivity
                        // from the stack and replaces this screen with MainActivity. Otherwise it
                        // closes RegisterActivity and BindingStoreInfoActivity and simply finishes
                        // this screen.
                        if (mIsFromLogin) {
                            ToastUtils.showCommonToastFromBottom(CertificationEVPIActivity.this, "实名认证成功");
                            ActivityStackManager.getInstance().finishActivity(LoginActivity.class);
                            ActivityStackManager.getInstance().finishActivity(BindingStoreInfoActivity.class);
                            Go.startActivityAndFinishSelf(CertificationEVPIActivity.this, MainActivity.class);
                        } else {
                            ToastUtils.showCommonToastFromBottom(CertificationEVPIActivity.this, "注册成功");
                            ActivityStackManager.getInstance().finishActivity(RegisterActivity.class);
                            ActivityStackManager.getInstance().finishActivity(BindingStoreInfoActivity.class);
                            finish();
                        }
                    }

                    @Override
                    public void onFailed(String msg) {
                        // On failure it shows the server message and keeps all state, so the user
                        // can press commit again.
                        ToastUtils.showCommonToastFromBottom(CertificationEVPIActivity.this, msg);
                    }
                });
    }

    /**
     * 显示联系客服电话弹窗
     */
    private void showCustomerServiceMobileDialog() {
        // The same number is hard-coded in dialCustomerServiceMobile_aroundBody2. The shown text
        // and the dialled number must be changed together.
        final String mobile = "4000000000";
        // Formatting is for display only. The dial intent uses the raw digits.
        String msg = FormatUtils.formatMobileNumber(mobile);
        new MoonBoxAlertLevelDialog.Builder()
                .setContent("客服电话：" + msg)
                .setCancelButton("取消", null)
                .setOkButton("拨打", new MoonBoxAlertLevelDialog.ClickListener() {
                    @Override
                    public void onClick(DialogFragment dialog, View v) {
                        // Goes through the CALL_PHONE permission check before dialling.
                        dialCustomerServiceMobile();
                    }

                })
                .build().show(getSupportFragmentManager(), MoonBoxAlertLevelDialog.class.getName());

    }

    @CheckPermission(permissions = Manifest.permission.CALL_PHONE, message = R.string.permission_call_phone_message, finish = false)
    private void dialCustomerServiceMobile() {
        try {
            // Follows the same pattern as showCameraDialog, but uses dialStaticPart.
            JoinPoint point = Factory.makeJP(dialStaticPart, this, this);
            Object[] state = {this, point};
            CheckPermissionAop.aspectOf().checkPermission(new DialCustomerServiceClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    static final void dialCustomerServiceMobile_aroundBody2(CertificationEVPIActivity activity, JoinPoint point) {
        String recipient = "4000000000";
        // ACTION_DIAL opens the dialer with the tel: number filled in and does not place the call.
        Intent phoneIntent = new Intent("android.intent.action.DIAL");
        phoneIntent.setData(Uri.parse("tel:" + recipient));
        activity.startActivity(phoneIntent);
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Because of type erasure the cast to T is unchecked, so the original throwable is thrown
        // as is. The RuntimeException return type exists only so callers can write "throw
        // rethrow(...)".
        throw (T) thrown;
    }
}
