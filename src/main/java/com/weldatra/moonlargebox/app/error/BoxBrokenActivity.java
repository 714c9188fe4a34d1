/*
 * Runs the box fault report screen: RxBus events for Bluetooth state, a chosen key and touched
 * boxes fill mCurrentDeviceNo, mBoxDatas and the view's device list. Photos come from the camera
 * or the gallery through showCameraDialog, whose body runs only after the CheckPermission aspect
 * has handled it. onActivityResult resolves the picked image to a path, expressBitmapAndUpload
 * compresses it with Luban, uploadImg sends it through BoxBrokenModel, and setImg hands the
 * returned file ID to the view. The submit button sends the description, device number, box list
 * and image IDs through the model and finishes the activity on success. Subscriptions are
 * registered in onCreate and removed together in onDestroy.
 */
package com.weldatra.moonlargebox.app.error;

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
import com.weldatra.http.callback.UploadFileCallback;
import com.weldatra.http.none.SuccessNoneBean;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.app.blelist.BleListActivity;
import com.weldatra.moonlargebox.dialog.CameraSelectedDialog;
import com.weldatra.moonlargebox.dialog.MoonBoxProgressDialog;
import com.weldatra.moonlargebox.entity.BindLock;
import com.weldatra.moonlargebox.entity.BoxOpenLock;
import com.weldatra.moonlargebox.entity.RxBusEntity.BrokenBoxItemClick;
import com.weldatra.moonlargebox.entity.RxBusEntity.MainToast;
import com.weldatra.moonlargebox.entity.RxBusEntity.bluetooth.BleChangeToConnectedStatus;
import com.weldatra.moonlargebox.entity.RxBusEntity.bluetooth.BleChangeToConnectingStatus;
import com.weldatra.moonlargebox.entity.RxBusEntity.bluetooth.BleChangeToReconnectStatus;
import com.weldatra.moonlargebox.entity.RxBusEntity.bluetooth.BleChangeToUnConnectedStatus;
import com.weldatra.moonlargebox.entity.RxBusEntity.bluetooth.BleChooseDevice;
import com.weldatra.moonlargebox.entity.RxBusEntity.bluetooth.BleDisconnect;
import com.weldatra.moonlargebox.entity.RxBusEntity.bluetooth.BleTouchBox;
import com.weldatra.moonlargebox.entity.UploadDevice;
import com.weldatra.moonlargebox.entity.UploadFileResult;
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
import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 箱子故障上报界面。
 */
@MVPRouter(modelDelegate = BoxBrokenModel.class, viewDelegate = BoxBrokenView.class)
public class BoxBrokenActivity extends ActivityPresenterDelegate<BoxBrokenModel, BoxBrokenView> implements View.OnClickListener {


    /**
     * Passed to CameraUtils and matched again in onActivityResult to tell a camera shot from a
     * gallery pick, so the two values must stay different.
     */
    public static final int REQUEST_CODE_CAMERA = 101;
    public static final int REQUEST_CODE_PICTURES = 102;

    // join point description of showCameraDialog() for the permission aspect
    private static JoinPoint.StaticPart showCameraDialogStaticPart;

    static {
        // Runs at class load, so the static part exists before any showCameraDialog call builds a
        // join point from it.
        initStaticParts();
    }

    private static void initStaticParts() {
        // Created once and shared by every showCameraDialog call, which builds its per-call join
        // point from this static part.
        Factory factory = new Factory("BoxBrokenActivity.java", BoxBrokenActivity.class);
        // The method name and class strings must match showCameraDialog.
        showCameraDialogStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "showCameraDialog",
                        "com.weldatra.moonlargebox.app.error.BoxBrokenActivity", "", "", "", "void"), 343);
    }

    /**
     * 选择器
     */
    private CameraSelectedDialog mCameraSelectedDialog;
    /**
     * 当前钥匙ID
     */
    String mCurrentDeviceNo;
    /**
     * 已添加的箱子编号列表
     */
    List<String> mBoxDatas = new ArrayList<>();

    /**
     * 拍照文件。
     */
    String mTempFilePath;

    /**
     * The progress dialog is created here but shown only when compression starts. It stays open
     * through the upload and is closed either on a compression error or by the upload callbacks in
     * uploadImg.
     */
    private void expressBitmapAndUpload(String srcPath) {
        // Stored in a field because uploadImg's callbacks close this same instance, so a second
        // pick before the first upload ends replaces the reference.
        mProgressDialog = ProgressDialogUtils.getProgressDialog(this, "上传中...", false);
        Luban.with(this)
                .load(srcPath)
                .ignoreBy(100)
                .setTargetDir(getTempDir())
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Luban does not compress a path for which this returns false. An empty
                        // path or one such as "photo.GIF", which lowercases to end in ".gif", is
                        // excluded, while "photo.jpg" is compressed unless it is under the 100 KB
                        // threshold set by ignoreBy.
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        ProgressDialogUtils.showProgressDialog(mProgressDialog);
                    }

                    @Override
                    public void onSuccess(File file) {
                        // The file here is the compressed copy in the temp directory, or the
                        // source when it was not compressed. The dialog is left open for uploadImg
                        // to close.
                        uploadImg(file.getPath());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Closed here because no upload will start after a failed compression.
                        ProgressDialogUtils.closeProgressDialog(mProgressDialog);
                        ToastUtils.showCommonToastFromBottom(BoxBrokenActivity.this, "图片压缩失败，请重选择");
                    }
                }).launch();//启动压缩
    }

    private String getTempDir() {
        // Has a trailing separator because Luban writes its output into this directory.
        // getTempFilePath builds camera file names under the same folder.
        return Environment.getExternalStorageDirectory().getPath() + File.separator + "moonbox/temp/";
    }

    private MoonBoxProgressDialog mProgressDialog;

    final String getTempFilePath() {
        // Names the file by the current time in milliseconds; a value of 1000 gives
        // ".../moonbox/temp/1000.png". Two calls within the same millisecond return the same path.
        return Environment.getExternalStorageDirectory().getPath() + File.separator + "moonbox/temp/" + System.currentTimeMillis() + ".png";
    }

    /**
     * 注册RxBus
     */
    private void registerRxBus() {
        // Every subscription is keyed by this activity so unregisterRxBus can drop them all at
        // once. Events are observed on the main thread, so the handlers can touch the view
        // directly, and any stream error is shown as a toast of its message.
        RxBus.getInstance().addSubscription(this, RxBus.getInstance().toObservable(BleChangeToConnectedStatus.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BleChangeToConnectedStatus>() {
                    @Override
                    public void call(BleChangeToConnectedStatus changeToConnectedStatus) {
                        if (mViewDelegate != null) {
                            mViewDelegate.changeToConnectedStatus();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (throwable != null) {
                            ToastUtils.showCommonToastFromBottom(BoxBrokenActivity.this, throwable.getMessage());
                        }
                    }
                }));

        RxBus.getInstance().addSubscription(this, RxBus.getInstance().toObservable(BleChangeToReconnectStatus.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BleChangeToReconnectStatus>() {
                    @Override
                    public void call(BleChangeToReconnectStatus changeToReconnectStatus) {
                        // A reconnect is handled exactly like a disconnect: the view returns to
                        // unconnected and its list is cleared.
                        if (mViewDelegate != null) {
                            mViewDelegate.changeToUnConnectedStatus();
                            mViewDelegate.clearData();
                        }
                        // Blanked so a submit after the connection drops sends an empty device
                        // number instead of the previous key's.
                        mCurrentDeviceNo = "";
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (throwable != null) {
                            ToastUtils.showCommonToastFromBottom(BoxBrokenActivity.this, throwable.getMessage());
                        }
                    }
                }));

        RxBus.getInstance().addSubscription(this, RxBus.getInstance().toObservable(BleChangeToUnConnectedStatus.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BleChangeToUnConnectedStatus>() {
                    @Override
                    public void call(BleChangeToUnConnectedStatus changeToUnConnectedStatus) {
                        if (mViewDelegate != null) {
                            mViewDelegate.changeToUnConnectedStatus();
                            mViewDelegate.clearData();
                        }
                        mCurrentDeviceNo = "";
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (throwable != null) {
                            ToastUtils.showCommonToastFromBottom(BoxBrokenActivity.this, throwable.getMessage());
                        }
                    }
                }));

        RxBus.getInstance().addSubscription(this, RxBus.getInstance().toObservable(BleChangeToConnectingStatus.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BleChangeToConnectingStatus>() {
                    @Override
                    public void call(BleChangeToConnectingStatus changeToConnectingStatus) {
                        if (mViewDelegate != null) {
                            mViewDelegate.changeToConnectingStatus();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (throwable != null) {
                            ToastUtils.showCommonToastFromBottom(BoxBrokenActivity.this, throwable.getMessage());
                        }
                    }
                }));

        RxBus.getInstance().addSubscription(this, RxBus.getInstance().toObservable(BleChooseDevice.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BleChooseDevice>() {
                    @Override
                    public void call(BleChooseDevice chooseDevice) {
                        // Null events or events without a bind lock are ignored, so the current
                        // device number is kept.
                        if (chooseDevice != null && chooseDevice.getBindLock() != null) {
                            addKey(chooseDevice.getBindLock());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (throwable != null) {
                            ToastUtils.showCommonToastFromBottom(BoxBrokenActivity.this, throwable.getMessage());
                        }
                    }
                }));

        RxBus.getInstance().addSubscription(this, RxBus.getInstance().toObservable(BleTouchBox.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BleTouchBox>() {
                    @Override
                    public void call(BleTouchBox bleTouchBox) {
                        // addBox itself skips box numbers already collected, so repeated touches
                        // of one box add it once.
                        if (bleTouchBox != null && bleTouchBox.getOpenLock() != null) {
                            addBox(bleTouchBox.getOpenLock());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (throwable != null) {
                            ToastUtils.showCommonToastFromBottom(BoxBrokenActivity.this, throwable.getMessage());
                        }
                    }
                }));

        RxBus.getInstance().addSubscription(this, RxBus.getInstance().toObservable(BrokenBoxItemClick.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<BrokenBoxItemClick>() {
                    @Override
                    public void call(BrokenBoxItemClick click) {
                        // Marks the coming picture as belonging to the clicked list position
                        // before opening the same chooser used by the upload button.
                        if (mViewDelegate != null && click != null) {
                            mViewDelegate.setFromList(true);
                            mViewDelegate.setListPostion(click.getPosition());
                            showCameraDialog();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (throwable != null) {
                            ToastUtils.showCommonToastFromBottom(BoxBrokenActivity.this, throwable.getMessage());
                        }
                    }
                }));
    }

    /**
     * 在界面上显示已上传的图片。
     *
     * @param fileName 本地文件路径
     * @param imgPath  服务器返回的文件ID
     */
    private void setImg(String fileName, final String imgPath) {
        // Posted to the UI thread so the view is updated there whatever thread the upload callback
        // runs on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mViewDelegate != null) {
                    mViewDelegate.setImgFilePath(fileName, imgPath);
                }
            }
        });
    }

    /**
     * Callers reach the body only through the aspect below, which receives the camera and storage
     * permissions listed here.
     */
    @CheckPermission(permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, message = R.string.permission_camera_storage_message, finish = false)
    private void showCameraDialog() {
        try {
            // Both the executing object and the target are this activity, and there are no
            // arguments.
            JoinPoint point = Factory.makeJP(showCameraDialogStaticPart, this, this);
            // The closure carries the body; the aspect decides whether to run it, so a denied
            // permission means the dialog never appears.
            CheckPermissionAop aop = CheckPermissionAop.aspectOf();
            // ShowCameraDialogClosure reads state[0] as the activity and state[1] as the join point.
            Object[] state = {this, point};
            // the aspect runs the body only once the permissions are granted
            aop.checkPermission(new ShowCameraDialogClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Passes any throwable from the aspect or body up unchanged instead of wrapping it.
            throw rethrow(throwable);
        }
    }

    /**
     * Body of showCameraDialog, reached only through ShowCameraDialogClosure.run.
     */
    static final void showCameraDialog_aroundBody0(final BoxBrokenActivity activity, JoinPoint point) {
        // When the view reports that no more images may be uploaded, only a toast is shown and no
        // chooser opens.
        if (activity.mViewDelegate != null && activity.mViewDelegate.isCanUpload()) {
            // The dialog and its listener are built once and reused on later calls. The listener
            // works through the captured activity because this method is static.
            if (activity.mCameraSelectedDialog == null) {
                activity.mCameraSelectedDialog = new CameraSelectedDialog().setCameraSelectListener(new CameraSelectedDialog.CameraSelectListener() {
                    @Override
                    public void onCameraSelected(CameraSelectedDialog dialog) {
                        dialog.dismiss();
                        // A fresh path is chosen for each camera shot and kept in a field that
                        // onSaveInstanceState also stores, so onActivityResult can find the photo
                        // even after recreation.
                        activity.mTempFilePath = activity.getTempFilePath();
                        File file = new File(activity.mTempFilePath);
                        // The file is created before the camera starts so that it has an existing
                        // target to write into.
                        FileUtils.createFile(file);
                        CameraUtils.openCamera(activity, file, REQUEST_CODE_CAMERA);
                    }

                    @Override
                    public void onPicturesSelected(CameraSelectedDialog dialog) {
                        dialog.dismiss();
                        // No file is prepared for the gallery; onActivityResult turns the returned
                        // Uri into a path.
                        CameraUtils.openPictures(activity, REQUEST_CODE_PICTURES);
                    }
                });
            }
            activity.mCameraSelectedDialog.show(activity.getSupportFragmentManager(), CameraSelectedDialog.class.getSimpleName());
        } else {
            ToastUtils.showCommonToastFromBottom(activity, "已经超过可上传的最大图片数");
        }
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is unchecked and T is erased, so nothing is checked at run time and the
        // original throwable propagates as it is, even when it is a checked exception.
        throw (T) thrown;
    }

    /**
     * 反注册RxBus
     */
    private void unregisterRxBus() {
        // Removes every subscription added in registerRxBus, because they were all keyed by this
        // activity.
        RxBus.getInstance().unSubscribe(this);
    }

    /**
     * 提交故障数据。
     */
    private void uploadData() {
        // The device number is null if no key was ever chosen and empty after a disconnect. The
        // box list and image IDs are read from the view at the moment of submit.
        mModelDelegate.reqUploadData(this, mViewDelegate.getDesc(), mCurrentDeviceNo, mViewDelegate.getDatas(), mViewDelegate.getImages(), new OnResultListener<SuccessNoneBean>() {
            @Override
            public void onResult(SuccessNoneBean pOpenBoxCodeBean) {
                // The success text is posted as a MainToast event rather than shown here, because
                // this activity is finishing.
                BoxBrokenActivity.this.finish();
                RxBus.getInstance().post(new MainToast(true, 500, "上传成功"));
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onFailed(String msg) {
                // A null failure message leaves the screen unchanged, with no toast.
                if (msg != null) {
                    ToastUtils.showCommonToastFromBottom(BoxBrokenActivity.this, msg);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, and request codes other than the two in this
        // class return without any upload.
        if (resultCode == RESULT_OK) {
            String mSrcPath = "";
            switch (requestCode) {
                case REQUEST_CODE_CAMERA:
                    // The path was set before the camera started and, if the activity was
                    // recreated, restored from the saved bundle in onCreate.
                    mSrcPath = mTempFilePath;
                    break;
                case REQUEST_CODE_PICTURES:
                    Uri uri = data.getData();
                    // A gallery pick comes back as a Uri in the intent, which must be turned into
                    // a file path before Luban can load it.
                    mSrcPath = FileUtils.getRealPathFromUri(this, uri);
                    break;
                default:
                    return;
            }
            // Both sources meet here, so the camera and the gallery share the same compression and
            // upload path.
            expressBitmapAndUpload(mSrcPath);
        }
    }

    private void uploadImg(final String filePath) {
        // The activity is passed both as context and as the request tag.
        mModelDelegate.uploadFile(this, this, filePath, new UploadFileCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onProgress(long current, long total, long speed, String tag) {

            }

            @Override
            public void onSuccess(String response) {
                ProgressDialogUtils.closeProgressDialog(mProgressDialog);
                // The server's response is parsed for a file ID, which the view stores alongside
                // the local path. The view can then show the local image while the submit sends
                // the ID.
                UploadFileResult fileResult = RequestWrapper.parseUploadFileResult(response);
                setImg(filePath, fileResult.getFileId());
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFailed(String msg) {
                ProgressDialogUtils.closeProgressDialog(mProgressDialog);
                // Closes the dialog opened during compression, then shows the failure message as
                // given.
                ToastUtils.showCommonToastFromBottom(BoxBrokenActivity.this, msg);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.box_broken_reconnect_tv:
                // No break: a reconnect first posts a disconnect and then falls through to open
                // the device list, the same as the connect button.
                RxBus.getInstance().post(new BleDisconnect());
                // 断开后继续进入设备列表
            case R.id.box_broken_connect_tv:
                Go.startActivity(this, BleListActivity.class);
                break;
            case R.id.box_broken_upload_img_tv:
                // False marks the picture as not tied to a list item, unlike the item-click path,
                // which sets a position first.
                mViewDelegate.setFromList(false);
                showCameraDialog();
                break;
            case R.id.box_broken_submit_btn:
                uploadData();
                break;
        }
    }

    public void addBox(BoxOpenLock boxOpenLock) {
        // Box numbers are deduplicated through mBoxDatas. Touching box "A1" twice adds one
        // UploadDevice, and the second touch changes nothing. The box number serves as both id and
        // lock number.
        if (mViewDelegate != null && !mBoxDatas.contains(boxOpenLock.getBoxNo())) {
            UploadDevice device = new UploadDevice();
            device.setType("2");
            device.setStoreName(boxOpenLock.getStoreName());
            device.setId(boxOpenLock.getBoxNo());
            device.setLockNo(boxOpenLock.getBoxNo());
            mBoxDatas.add(boxOpenLock.getBoxNo());
            mViewDelegate.addDataList(device);
            mViewDelegate.setSubmitEnable();
        }
    }

    public void addKey(BindLock bindLock) {
        // Only the device number is kept, and each later key choice overwrites it.
        mCurrentDeviceNo = bindLock.getDeviceNo();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera target so a result arriving after recreation still points at the
        // shot photo.
        if (savedInstanceState != null) {
            mTempFilePath = savedInstanceState.getString("mTempFilePath");
        }
        mViewDelegate.setOnClickListener(this, R.id.box_broken_connect_tv, R.id.box_broken_reconnect_tv, R.id.box_broken_submit_btn, R.id.box_broken_upload_img_tv);
        // Registered after the click listeners, once the view delegate is ready for event handlers
        // to use.
        registerRxBus();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Kept so the camera result can still find the photo after the activity is recreated.
        outState.putString("mTempFilePath", mTempFilePath);
    }

    @Override
    protected void onDestroy() {
        // Unsubscribes before super.onDestroy so no bus event reaches the view while the activity
        // is torn down.
        unregisterRxBus();
        super.onDestroy();
    }
}
