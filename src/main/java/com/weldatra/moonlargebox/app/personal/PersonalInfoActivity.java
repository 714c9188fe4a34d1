/*
 * Shows the cached account's profile and lets the user replace the head image. Tapping the head
 * runs a permission check and then a dialog that either opens the camera, writing to a timestamped
 * temp file, or opens the picture picker. Either result is sent to the crop screen. The cropped
 * image is compressed with Luban, uploaded, and its file id is saved to the server, after which
 * the view reloads the image and a NeedToRefresh event is posted. mTempFilePath links the camera
 * launch to onActivityResult and is kept in the saved-state bundle. Account data also arrives from
 * RefreshAccountInfo events, subscribed in onCreate and removed in onDestroy.
 */
package com.weldatra.moonlargebox.app.personal;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import com.weldatra.aspect.permission.CheckPermission;
import com.weldatra.aspect.permission.CheckPermissionAop;
import com.weldatra.basics.utils.Go;
import com.weldatra.http.callback.UploadCallback;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.app.camera.ClipImageActivity;
import com.weldatra.moonlargebox.app.guide.certification.CertificationEVPIActivity;
import com.weldatra.moonlargebox.app.settings.mobile.MobileModifyActivity;
import com.weldatra.moonlargebox.dialog.CameraSelectedDialog;
import com.weldatra.moonlargebox.dialog.MoonBoxProgressDialog;
import com.weldatra.moonlargebox.entity.AccountInfo;
import com.weldatra.moonlargebox.entity.ImageUrl;
import com.weldatra.moonlargebox.entity.RxBusEntity.NeedToRefresh;
import com.weldatra.moonlargebox.entity.RxBusEntity.RefreshAccountInfo;
import com.weldatra.moonlargebox.entity.UploadFileResult;
import com.weldatra.moonlargebox.utils.CacheDataManager;
import com.weldatra.moonlargebox.utils.CameraUtils;
import com.weldatra.moonlargebox.utils.FileUtils;
import com.weldatra.moonlargebox.utils.OnResultListener;
import com.weldatra.moonlargebox.utils.ProgressDialogUtils;
import com.weldatra.moonlargebox.utils.RequestWrapper;
import com.weldatra.moonlargebox.utils.RxBus;
import com.weldatra.moonlargebox.utils.ToastUtils;
import com.weldatra.mvp.presenter.ActivityPresenterDelegate;
import com.weldatra.mvp.route.MVPRouter;

import java.io.File;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

@MVPRouter(modelDelegate = PersonalInfoModel.class, viewDelegate = PersonalInfoView.class)
public class PersonalInfoActivity extends ActivityPresenterDelegate<PersonalInfoModel, PersonalInfoView> implements View.OnClickListener {

    /**
     * Request codes that onActivityResult uses to tell which launched screen is answering.
     */
    public static final int REQUEST_CODE_CAMERA = 101;
    public static final int REQUEST_CODE_PICTURES = 102;
    public static final int REQUEST_CLIP_PHOTO = 103;
    public static final int REQUEST_CODE_CHANGE_COMPANY_INFO = 105;

    /**
     * Bundle key under which mTempFilePath survives activity recreation.
     */
    private static final String KEY_TEMP_FILE_PATH = "temp_file_path";

    // join point description of showCameraDialog() for the permission aspect
    private static JoinPoint.StaticPart showCameraDialogStaticPart;

    static {
        // Runs once at class load, so the join point description exists before any call to
        // showCameraDialog.
        initStaticParts();
    }

    /**
     * Describes the execution of showCameraDialog (file, declaring class, name, no parameters,
     * void return) for the permission aspect.
     */
    private static void initStaticParts() {
        Factory factory = new Factory("PersonalInfoActivity.java", PersonalInfoActivity.class);
        showCameraDialogStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "showCameraDialog",
                        "com.weldatra.moonlargebox.app.personal.PersonalInfoActivity", "", "", "", "void"), 250);
    }

    /**
     * Set when the camera option is chosen and read back when the REQUEST_CODE_CAMERA result
     * arrives.
     */
    String mTempFilePath;
    private MoonBoxProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera file path, so a photo taken while the activity was recreated can
        // still be located.
        if (savedInstanceState != null) {
            mTempFilePath = savedInstanceState.getString(KEY_TEMP_FILE_PATH);
        }

        // The certification row is not registered here; initDatas adds its listener only for
        // uncertified accounts.
        mViewDelegate.setOnClickListener(this, R.id.gliv_head, R.id.activity_personal_info_mobile_rl, R.id.activity_personal_info_company_ll);

        // A null cached account leaves the views unfilled.
        initDatas(CacheDataManager.getInstance().getAccountInfo());

        registerRefreshRxBus();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_TEMP_FILE_PATH, mTempFilePath);
    }

    @Override
    protected void onDestroy() {

        // Drops the RxBus subscription before teardown, so refresh events no longer reach this
        // activity.
        unRegisterRefreshRxBus();

        super.onDestroy();
    }

    private void changeMobile() {
        Go.startActivity(this, MobileModifyActivity.class);
    }

    private void expressBitmapAndUpload(String thumbPath) {
        // The dialog is created hidden. Luban's onStart shows it, and the failure paths or the end
        // of the save request close it.
        mProgressDialog = ProgressDialogUtils.getProgressDialog(this, "上传中...", false);

        // With ignoreBy(100), Luban leaves files of 100 KB or less uncompressed. Output goes to
        // the same temp directory as the camera files.
        Luban.with(this)
                .load(thumbPath)
                .ignoreBy(100)
                .setTargetDir(getTempDir())
                .filter(new top.zibin.luban.CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Only non-empty paths that do not end in .gif in any letter case are
                        // compressed. For example, "a.GIF" is lowercased to "a.gif" and is
                        // skipped.
                        return !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif");
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onError(Throwable throwable) {
                        // No upload follows a compression error, so the dialog is closed here.
                        ProgressDialogUtils.closeProgressDialog(mProgressDialog);
                        ToastUtils.showCommonToastFromBottom(PersonalInfoActivity.this, "图片压缩失败，请重选择");
                    }

                    @Override
                    public void onStart() {
                        ProgressDialogUtils.showProgressDialog(mProgressDialog);
                    }

                    @Override
                    public void onSuccess(File file) {
                        // Hands the compressed (or skipped) file to the upload step while the
                        // dialog stays visible.
                        uploadHeadImg(file.getPath());
                    }
                }).launch();
    }

    private String getTempDir() {
        // Example: "/storage/emulated/0" + "/" + "moonbox/temp/". Writing here relies on the
        // storage permission requested with the camera permission.
        return Environment.getExternalStorageDirectory().getPath() + File.separator + "moonbox/temp/";
    }

    /**
     * 获取临时文件路劲，相机拍照时需要临时文件存储拍照返回的图片
     */
    final String getTempFilePath() {
        // A new name on each call. For example, millis 12345 gives "<temp dir>12345.png".
        return getTempDir() + System.currentTimeMillis() + ".png";
    }

    private void initDatas(AccountInfo accountInfo) {
        if (accountInfo != null) {
            mViewDelegate.initItems(accountInfo);

            // Makes the certification row clickable only when the account is not yet certified.
            if (!accountInfo.certificated) {
                mViewDelegate.setOnClickListener(this, R.id.activity_personal_info_certification_rl);
            }
        }
    }

    private void registerRefreshRxBus() {
        // The subscription is keyed by this activity, so unRegisterRefreshRxBus can remove it.
        // Results are delivered on the main thread because initDatas updates views.
        RxBus.getInstance().addSubscription(this, RxBus
                .getInstance()
                .toObservable(RefreshAccountInfo.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RefreshAccountInfo>() {
                    @Override
                    public void call(RefreshAccountInfo refreshAccountInfo) {
                        initDatas(refreshAccountInfo.getAccountInfo());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors from the stream are shown as a toast, but only when a throwable
                        // is present.
                        if (throwable != null) {
                            ToastUtils.showCommonToastFromBottom(PersonalInfoActivity.this, throwable.getMessage());
                        }
                    }
                }));
    }

    private void saveHeadImgToServer(String fileId, final MoonBoxProgressDialog progressDialog) {
        // Without a model delegate, nothing is sent.
        if (mModelDelegate != null) {
            mModelDelegate.saveHeadImg(PersonalInfoActivity.this, fileId, new OnResultListener<ImageUrl>() {
                @Override
                public void onResult(ImageUrl imageUrl) {
                    // setHeadImg switches to the UI thread itself. The event then tells other
                    // subscribers that account data changed.
                    setHeadImg(imageUrl.url);
                    RxBus.getInstance().post(new NeedToRefresh());
                }

                @Override
                public void onFailed(String failedMessage) {
                    ToastUtils.showCommonToastFromBottom(PersonalInfoActivity.this, failedMessage);
                }

                @Override
                public void onComplete() {
                    // Closes the dialog passed in from the upload step, which is the same dialog
                    // opened before compression.
                    ProgressDialogUtils.closeProgressDialog(progressDialog);
                }
            });
        }
    }

    /**
     * Posts the image load through runOnUiThread, so callers on any thread can use it.
     */
    private void setHeadImg(final String headImgUrl) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mViewDelegate != null) {
                    mViewDelegate.setHeadImgUrl(headImgUrl);
                }
            }
        });
    }

    /**
     * The aspect checks the camera and external-write permissions before the dialog body runs.
     * finish = false and the message resource are passed through the annotation.
     */
    @CheckPermission(permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, finish = false, message = R.string.permission_camera_message)
    private void showCameraDialog() {
        try {
            // Packs the activity and this call's join point into a closure and lets
            // CheckPermissionAop decide whether the real body, showCameraDialog_aroundBody0, runs.
            JoinPoint point = Factory.makeJP(showCameraDialogStaticPart, this, this);
            Object[] state = {this, point};
            CheckPermissionAop.aspectOf().checkPermission(new ShowCameraDialogClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Lets any throwable from the aspect pass through unchanged, without wrapping it.
            throw rethrow(throwable);
        }
    }

    /**
     * The actual dialog logic that runs after the permission check. It receives the activity
     * explicitly because it is static.
     */
    static final void showCameraDialog_aroundBody0(final PersonalInfoActivity activity, JoinPoint point) {
        new CameraSelectedDialog().setCameraSelectListener(new CameraSelectedDialog.CameraSelectListener() {
            @Override
            public void onCameraSelected(CameraSelectedDialog dialog) {
                dialog.dismiss();
                // Each camera launch gets a new file path. It is stored on the activity so the
                // result handler can read it back.
                activity.mTempFilePath = activity.getTempFilePath();
                File tempFile = new File(activity.mTempFilePath);

                // Creates the file before the camera starts, so the camera can write the photo
                // into it.
                FileUtils.createFile(tempFile);
                CameraUtils.openCamera(activity, tempFile, REQUEST_CODE_CAMERA);
            }

            @Override
            public void onPicturesSelected(CameraSelectedDialog dialog) {
                dialog.dismiss();
                CameraUtils.openPictures(activity, REQUEST_CODE_PICTURES);
            }
        }).show(activity.getSupportFragmentManager(), CameraSelectedDialog.class.getSimpleName());
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is unchecked at runtime, so the original throwable is thrown as-is while
        // callers need not declare it.
        throw (T) thrown;
    }

    private void toCertification() {
        Go.startActivity(this, CertificationEVPIActivity.class);
    }

    private void unRegisterRefreshRxBus() {
        RxBus.getInstance().unSubscribe(this);
    }

    private void uploadHeadImg(String filePath) {
        // Of the upload callbacks, only success and failure act. Start, progress and finish do
        // nothing.
        mModelDelegate.uploadHeadImg(PersonalInfoActivity.this, this, filePath, new UploadCallback() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(long current, long total, long speed, String info) {
            }

            @Override
            public void onSuccess(String response) {
                // The upload response is parsed for a file id. A second request then binds that id
                // as the head image and closes the dialog when it completes.
                UploadFileResult result = RequestWrapper.parseUploadFileResult(response);
                saveHeadImgToServer(result.getFileId(), mProgressDialog);
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFailure(String message) {
                // Failure ends the chain here, so the dialog is closed and the message shown.
                ProgressDialogUtils.closeProgressDialog(mProgressDialog);
                ToastUtils.showCommonToastFromBottom(PersonalInfoActivity.this, message);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Reachable only after initDatas registered this row for an uncertified account.
            case R.id.activity_personal_info_certification_rl:
                toCertification();
                break;
            case R.id.activity_personal_info_mobile_rl:
                changeMobile();
                break;
            case R.id.gliv_head:
                showCameraDialog();
                break;
            case R.id.activity_personal_info_company_ll:
                Go.startActivity(this, SubordinateInfoActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * 启动裁剪界面
     */
    public void gotoClipActivity(Uri uri) {
        // Returns when src was left null, as for the company-info result or an unknown request
        // code.
        if (uri == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, ClipImageActivity.class);
        // Passes type 1 and the image URI to the crop screen, whose result comes back as
        // REQUEST_CLIP_PHOTO.
        intent.putExtra("type", 1);
        intent.setData(uri);
        startActivityForResult(intent, REQUEST_CLIP_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored, and no crop is started.
        if (resultCode == RESULT_OK) {
            Uri src = null;

            switch (requestCode) {
                case REQUEST_CODE_PICTURES:
                    // The picker returns the chosen image's URI in the intent data.
                    src = data.getData();
                    break;
                case REQUEST_CODE_CAMERA:
                    // The camera writes to the prepared file, so the URI is rebuilt from the
                    // stored path rather than from the intent.
                    src = Uri.fromFile(new File(mTempFilePath));
                    break;
                case REQUEST_CLIP_PHOTO:
                    String path = FileUtils.getRealPathFromUri(
                            this, data.getData());
                    // A cropped image goes straight to compression and upload. The return below
                    // prevents cropping it a second time.
                    expressBitmapAndUpload(path);
                    return; // 直接返回，不需再start裁剪
                case REQUEST_CODE_CHANGE_COMPANY_INFO:
                    // Updates the company text only when result data exists. src stays null, so
                    // gotoClipActivity then returns without action.
                    if (REQUEST_CODE_CHANGE_COMPANY_INFO == requestCode && data!=null) {
                        String content = data.getStringExtra("Company");
                        mViewDelegate.setCompany(content);
                    }
                    break;
                default:
                    break;
            }

            // Reached for picker and camera results, which then go to the crop screen.
            gotoClipActivity(src);
        }
    }

}
