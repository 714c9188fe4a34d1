package com.weldatra.moonlargebox.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class CameraUtils {

    /**
     * Starts the system camera; the picture is written to output.
     */
    public static void openCamera(Activity activity, File output, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(output));
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Starts the gallery to pick one picture; its Uri comes back as the result's data.
     */
    public static void openPictures(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The file path of the picture picked with openPictures, or null.
     */
    public static String handleOpenPicturesResult(Activity activity, Intent data) {
        if (data == null) {
            return null;
        }
        return FileUtils.getRealPathFromUri(activity, data.getData());
    }
}
