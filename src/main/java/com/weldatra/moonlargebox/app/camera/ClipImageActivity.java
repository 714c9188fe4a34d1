/*
 * Lets the user crop the image named by the intent's data Uri, using one of two ClipViewLayout
 * views chosen by the "type" extra. The crop is written as a JPEG into the cache directory, and
 * its file Uri is returned with RESULT_OK. Views are bound through ButterKnife in onCreate.
 */
package com.weldatra.moonlargebox.app.camera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.weldatra.basics.utils.StatusBarUtils;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.app.camera.view.ClipViewLayout;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public class ClipImageActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.activity_clip_image_circle_cvl)
    ClipViewLayout mClipImageCircleCvl;
    @BindView(R.id.activity_clip_image_rectangle_cvl)
    ClipViewLayout mClipImageRectangleCvl;
    @BindView(R.id.activity_clip_image_back_iv)
    ImageView mBackIv;
    @BindView(R.id.activity_clip_image_import_tv)
    TextView mImportTv;

    /**
     * This defaults to 1 when the extra is missing. A value of 1 selects mClipImageCircleCvl, and
     * any other value selects mClipImageRectangleCvl.
     */
    private int cropType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip_image);
        StatusBarUtils.setStatusBarDarkMode(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.bgCameraColor1));
        }
        ButterKnife.bind(this);
        cropType = getIntent().getIntExtra("type", 1);
        mBackIv.setOnClickListener(this);
        mImportTv.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ClipViewLayout clipViewLayout;
        // Only the chosen layout stays visible. The image is set again from the intent on every
        // resume.
        if (cropType == 1) {
            mClipImageCircleCvl.setVisibility(View.VISIBLE);
            mClipImageRectangleCvl.setVisibility(View.GONE);
            clipViewLayout = mClipImageCircleCvl;
        } else {
            mClipImageRectangleCvl.setVisibility(View.VISIBLE);
            mClipImageCircleCvl.setVisibility(View.GONE);
            clipViewLayout = mClipImageRectangleCvl;
        }
        Uri uri = getIntent().getData();
        clipViewLayout.setImageSrc(uri);
    }

    private void saveCroppedImage() {
        // This clips from the same layout onResume chose, so the shown crop area is the one saved.
        Bitmap zoomedCropBitmap = (cropType == 1 ? mClipImageCircleCvl : mClipImageRectangleCvl).clip();
        // With no bitmap the activity stays open and no result is set.
        if (zoomedCropBitmap == null) {
            Log.e("ClipImageActivity", "zoomedCropBitmap == null");
            return;
        }
        // The timestamp in the name gives each save its own file.
        Uri mSaveUri = Uri.fromFile(new File(getCacheDir(), "cropped_"
                + System.currentTimeMillis() + ".jpg"));
        if (mSaveUri != null) {
            OutputStream outputStream = null;
            try {
                outputStream = getContentResolver().openOutputStream(mSaveUri);
                if (outputStream != null) {
                    // JPEG quality 90 trades a little detail for a smaller file.
                    zoomedCropBitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
                }
            } catch (IOException ex) {
                // If the file cannot be opened, the method returns and the activity stays open
                // with no result.
                Log.e("ClipImageActivity", "Cannot open file: " + mSaveUri, ex);
                return;
            } finally {
                if (outputStream != null) {
                    try {
                        // A failure to close is only printed and does not stop the result from
                        // being returned.
                        outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // RESULT_OK and the Uri are returned unless opening or writing the file threw.
            Intent intent = new Intent();
            intent.setData(mSaveUri);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_clip_image_back_iv:
                finish();
                break;
            case R.id.activity_clip_image_import_tv:
                saveCroppedImage();
                break;
            default:
                break;
        }
    }
}
