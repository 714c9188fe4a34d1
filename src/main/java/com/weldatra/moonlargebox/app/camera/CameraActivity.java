/*
 * Takes an ID-card photo, crops it to the band shown between the header and the option bar, and
 * returns the card data that was read from it. The capture callback decodes and crops the photo on
 * a worker thread and saves both images through FileUtils. It then compresses the saved full photo
 * with Luban and sends it as Base64 to an OCR request. The result is shown in a confirm dialog.
 * Confirming returns the cropped image path and the result to the caller. A retake, a compression
 * error or an OCR failure all go through restartCapture, which brings the shutter back.
 */
package com.weldatra.moonlargebox.app.camera;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.weldatra.basics.utils.StatusBarUtils;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.dialog.MoonBoxAlertIdCardInfoShowDialog;
import com.weldatra.moonlargebox.entity.OCRResult;
import com.weldatra.moonlargebox.utils.FileUtils;
import com.weldatra.moonlargebox.utils.OnResultListener;
import com.weldatra.moonlargebox.utils.RequestWrapper;
import com.weldatra.moonlargebox.utils.ToastUtils;
import com.weldatra.moonlargebox.view.camera.CustomCameraPreview;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class CameraActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Clicking the preview switches camera. Its left edge and height, together with headerView's
     * bottom and optionLayout's top, set the crop bounds in takePicture.
     */
    private CustomCameraPreview cameraPreview;
    private View cropContainer;
    private ImageView cropImageView;
    private View takePhotoButton;
    private View takeTextView;
    private RelativeLayout optionLayout;
    private View headerView;
    
      private void takePicture() {
        //截取整个预览的照片
        takePhotoButton.setVisibility(View.INVISIBLE);
        takeTextView.setVisibility(View.INVISIBLE);
        cameraPreview.setEnabled(false);
        cameraPreview.capture(new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(final byte[] data, final Camera camera) {
                // Decoding, cropping and saving run off the UI thread, because a full-size JPEG
                // can be slow to decode and write.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap fullBitmap = null;
                        Bitmap tailorBitmap = null;
                        if (data != null) {
                            fullBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);//data是字节数据，将其解析成位图
                            // The preview is stopped only when picture data arrived;
                            // restartCapture later restarts it.
                            camera.stopPreview();
                        }
                        if(fullBitmap != null){
                            //将拍摄的照片保存到文件中
                            FileUtils.saveBitmap(fullBitmap);
                            // Each on-screen edge is turned into a fraction of the preview size,
                            // so it can be scaled to the photo's pixel size. For example, with a
                            // preview height of 1000, a header bottom of 100, an option top of 800
                            // and a bitmap height of 2000, the ratios are 0.1 and 0.8. That gives
                            // y = 200 and tHeight = (0.8 − 0.1) × 2000 = 1400.
                            float previewWRatio = ((float)cameraPreview.getLeft()/cameraPreview.getWidth());
                            float previewHRatio = ((float)headerView.getBottom()/cameraPreview.getHeight());
                            float previewHRatio2 = ((float)optionLayout.getTop()/cameraPreview.getHeight());
                            int tHeight = (int)((previewHRatio2 - previewHRatio) * fullBitmap.getHeight());
                            int y = (int)(fullBitmap.getHeight()*previewHRatio);
                            int x = (int)(fullBitmap.getWidth()*previewWRatio);
                            // With a preview left edge of 0, x is 0 and the crop keeps the full
                            // bitmap width, cutting only the rows between the header and the
                            // option bar.
                            tailorBitmap = Bitmap.createBitmap(fullBitmap, x, y, fullBitmap.getWidth(),tHeight );
                            //按照裁剪的边界裁剪照片
                            FileUtils.saveTailorBitmap(tailorBitmap);
                            // Both bitmaps are freed once written to disk. Compression then reads
                            // the saved full photo from FileUtils.getImgPath(), not the cropped
                            // one.
                            if (fullBitmap.isRecycled() == false) {
                              fullBitmap.recycle();   //回收图片所占的内存
                        }
                            if (tailorBitmap.isRecycled() == false) {
                                tailorBitmap.recycle();   //回收图片所占的内存
                            }
                            compressImage(FileUtils.getImgPath());
                        }
                    }
                }).start();
            }
        });
    }

    /**
     * Undoes takePicture for another photo (a retake, a failed compression or reading): the shutter
     * comes back, and the preview is restarted because capture stopped it.
     */
    private void restartCapture() {
        takePhotoButton.setVisibility(View.VISIBLE);
        takeTextView.setVisibility(View.VISIBLE);
        cameraPreview.setEnabled(true);
        cameraPreview.restartPreview();
    }

    /**
     * The context must be an Activity, or the cast throws. That activity receives the result under
     * request code 19, carrying the extras set in returnResult.
     */
    public static void start2(Context context) {
        Intent intent = new Intent(context, CameraActivity.class);
        ((Activity) context).startActivityForResult(intent, 19);
    }

    /**
     * The dialog cannot be cancelled, so the user must either retake (restartCapture) or confirm
     * (returnResult). Empty or null OCR fields are shown as empty strings.
     */
    private void showConfirmDialog(final OCRResult result) {
        new MoonBoxAlertIdCardInfoShowDialog.Builder().setTitle("确认信息")
                .setCancelable(false)
                .setName(TextUtils.isEmpty(result.name) ? "" : result.name)
                .setSex(TextUtils.isEmpty(result.sex) ? "" : result.sex)
                .setIdNo(TextUtils.isEmpty(result.no) ? "" : result.no)
                .setCancelButton("重新录入", new MoonBoxAlertIdCardInfoShowDialog.ClickListener() {
                    @Override
                    public void onClick(DialogFragment dialog, View view) {
                        restartCapture();
                    }
                })
                .setSubmitButton("确认", new MoonBoxAlertIdCardInfoShowDialog.ClickListener() {
                    @Override
                    public void onClick(DialogFragment dialog, View view) {
                        returnResult(result);
                    }
                })
                .build()
                .show(getSupportFragmentManager(), "MoonBoxAlertIdCardInfoShowDialog");
    }

    /**
     * Luban leaves files under 100 KB uncompressed and writes its output to getCompressDir(). On
     * success the compressed file is Base64-encoded and sent for recognition. On error a toast is
     * shown and capture restarts.
     */
    private void compressImage(String pathName) {
        Luban.with(this)
                .load(pathName)
                .ignoreBy(100)
                .setTargetDir(getCompressDir())
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Empty paths and GIF files are excluded from compression.
                        if (TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif")) {
                            return false;
                        }
                        return true;
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onSuccess(File file) {
                        recognizeIdCard(FileUtils.fileToBase64String(file.getPath()));
                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onError(Throwable throwable) {
                        ToastUtils.showCommonToastFromBottom(CameraActivity.this, "图片压缩失败，请重选择");
                        restartCapture();
                    }
                }).launch();
    }

    private String getCompressDir() {
        // This is a fixed "moonbox/temp/" folder under the external storage root.
        return Environment.getExternalStorageDirectory().getPath() + File.separator + "moonbox/temp/";
    }

    /**
     * The caller gets the path of the cropped image, not the compressed one, plus the OCR result,
     * and this activity then closes.
     */
    private void returnResult(final OCRResult result) {
        final Intent intent = new Intent();
        intent.putExtra("image_path_tailor", FileUtils.getTailorImgPath());
        intent.putExtra("idCardInfo", result);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void recognizeIdCard(String base64) {
        // Success opens the confirm dialog. Failure shows the server's error text and lets the
        // user shoot again.
        requestOcr(this, base64, new OnResultListener<OCRResult>() {
            @Override
            public void onResult(OCRResult result) {
                showConfirmDialog(result);
            }

            @Override
            public void onFailed(String error) {
                ToastUtils.showCommonToastFromBottom(CameraActivity.this, error);
                restartCapture();
            }
        });
    }

    /**
     * The Base64 image is sent under the "image" key. The other arguments pass the request code,
     * its version, and the progress message shown while waiting, as they stand.
     */
    public void requestOcr(AppCompatActivity activity, String base64String, OnResultListener<OCRResult> requestListener) {
        Map<String, String> map = new HashMap<>();
        map.put("image", base64String);
        RequestWrapper.reqServerShowProgress(activity, map, "15002001", "0.1", true, "解析中...", false, requestListener);
    }

    @Override
    public void onClick(View v) {
        // These ids match the three views given this listener in onCreate. Back finishes without
        // setting a result.
        switch (v.getId()) {
            case R.id.activity_camera_surface_ccp:
                cameraPreview.switchCamera();
                break;
            case R.id.activity_camera_back_iv:
                finish();
                break;
            case R.id.activity_camera_take_iv:
                takePicture();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        StatusBarUtils.setStatusBarDarkMode(this);
        // setStatusBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.bgCameraColor2));
        }
        cameraPreview = findViewById(R.id.activity_camera_surface_ccp);
        cropContainer = findViewById(R.id.activity_camera_crop_container_ll);
        cropImageView = findViewById(R.id.activity_camera_crop_iv);
        takePhotoButton = findViewById(R.id.activity_camera_take_iv);
        takeTextView = findViewById(R.id.activity_camera_take_tv);
        optionLayout = (RelativeLayout)findViewById(R.id.camera_option);
        headerView = findViewById(R.id.camera_header_v);
        // w is the shorter screen side. With w = 1080, params is 1920 × 1080 (16:9), cameraWidth
        // is 810, and cropWidth is 75 × 810 / 47 = 1292.
        float w = Math.min(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int)(w/9*16), (int)w);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        float cameraP = (float)0.75;
        int cameraWidth = (int)(w*cameraP);
        int cropWidth = (int)(75*cameraWidth/47f);
        LinearLayout.LayoutParams paramsCamera = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, cameraWidth);
        paramsCamera.setMargins(10,10,10,10);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(cropWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
        cropImageView.setImageResource(R.drawable.bg_paishe);
        cameraPreview.setOnClickListener(this);
        findViewById(R.id.activity_camera_back_iv).setOnClickListener(this);
        findViewById(R.id.activity_camera_take_iv).setOnClickListener(this);
    }
}
