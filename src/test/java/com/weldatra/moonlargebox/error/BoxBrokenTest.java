/*
 * Covers the broken-box report screen, both opened from the main screen's help dialog with lock 1
 * connected and opened alone. A photo is chosen in the picture dialog, either from the camera,
 * which must write to the file named in the intent's output extra, or from the gallery, which
 * answers with a file Uri. Each accepted photo is uploaded with a progress dialog, so tests wait
 * until the upload count and a closed progress dialog agree. The submit request carries the
 * description, the general images and a boxList of touched boxes, each holding its own photo's
 * file id. Native graphics mode is needed to write and decode real JPEGs.
 */
package com.weldatra.moonlargebox.error;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.weldatra.moonlargebox.MediaScannerProvider;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.app.error.BoxBrokenActivity;
import com.weldatra.moonlargebox.dialog.MoonBoxProgressDialog;
import com.weldatra.moonlargebox.docker.LockScreenTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Random;

import server.Req;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Reporting a broken box: photos (camera or gallery, compressed, uploaded), touched boxes, a description. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BoxBrokenTest extends LockScreenTest {

    /**
     * Counts every request to the upload api, whichever screen or photo it came from.
     */
    private int uploads() {
        return (int) server.requests().stream().filter(r -> r.api.equals("upload")).count();
    }

    /** The count-th upload has been answered: its progress dialog has closed. */
    private boolean uploaded(int count) {
        // Both checks are needed, because an upload may be counted while its progress dialog is
        // still open.
        Dialog latest = ShadowDialog.getLatestDialog();
        return uploads() == count && latest instanceof MoonBoxProgressDialog && !latest.isShowing();
    }

    /** Writes a photo of width x height noisy pixels as a JPEG. */
    private static void writePhoto(File file, int width, int height) throws IOException {
        // Seeding the random source with the width gives the same pixels for the same size. Full
        // alpha with random 24-bit colour makes real noise, so the JPEG stays large; 2000 × 1500
        // is 3,000,000 pixels.
        int[] pixels = new int[width * height];
        Random random = new Random(width);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = 0xff000000 | random.nextInt(0x1000000);
        }
        Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** Taps a picture button (general or a row's) and picks "拍照" or "从相册选择" in the dialog. */
    private Intent choosePicture(BoxBrokenActivity report, android.view.View button, int choice) {
        // The picture dialog is a fragment, so the main looper must run before it can be found and
        // again before the chosen row starts its activity.
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment chooser = (DialogFragment) report.getSupportFragmentManager().findFragmentByTag("CameraSelectedDialog");
        chooser.getDialog().findViewById(choice).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(report).getNextStartedActivityForResult().intent;
    }

    /** The gallery answers with this file. */
    private void pickFromGallery(BoxBrokenActivity report, File picture) {
        Intent pick = choosePicture(report, report.findViewById(R.id.box_broken_upload_img_tv),
                R.id.dialog_camera_selected_pictures_tv);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The gallery result carries the file's Uri as its data.
        shadowOf(report).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    private BoxBrokenActivity openAlone() {
        signIn("13800000001");
        // Opening the screen alone needs sign-in plus camera and storage permissions; no lock is
        // connected, so no box rows appear.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(BoxBrokenActivity.class).setup().get();
    }

    /**
     * The host's media store, as far as a camera intent needs it: the platform scans the photo's
     * file (targetSdk 28) before the camera starts; the file keeps its file Uri here.
     */
    public static class MediaScanner extends MediaScannerProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            // The file path passed as arg is turned straight back into a file Uri, so the camera's
            // output path can be read from the intent later.
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }
    }

    @Test
    public void brokenBoxIsReportedWithPhotos() throws IOException {
        // The provider must be registered before the camera choice, because the camera intent is
        // built with its help.
        Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        startMainWithLock("1");
        // startMainWithLock grants only location and wifi permissions, so camera and storage are
        // added here.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        BoxBrokenActivity report = openFromHelp(R.id.dialog_open_box_helper_box_error_ll, BoxBrokenActivity.class);
        RecyclerView rows = report.findViewById(R.id.box_broken_item_rv);
        touchBox("LK10001");
        waitUntil(() -> row(rows, "MB10001") != null);
        // A touched box's row shows both its box number and the store it belongs to.
        assertTrue(shows(row(rows, "MB10001"), "月光驿站科技园店"));

        // a general photo from the camera, large enough for Luban to scale it down
        Intent camera = choosePicture(report, report.findViewById(R.id.box_broken_upload_img_tv),
                R.id.dialog_camera_selected_camera_tv);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Like a camera, the test writes the photo to the intent's output path and then answers
        // RESULT_OK with no data.
        writePhoto(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 2000, 1500);
        shadowOf(report).receiveResult(camera, Activity.RESULT_OK, null);
        waitUntil(() -> uploaded(1));

        // the box row's own photo, from the gallery
        File small = new File(app.getCacheDir(), "door.jpg");
        writePhoto(small, 120, 90);
        Intent pick = choosePicture(report, row(rows, "MB10001").findViewById(R.id.item_upload_box_broken_upload_img_tv),
                R.id.dialog_camera_selected_pictures_tv);
        // This photo is attached to the MB10001 row and not to the general list, so it travels as
        // the box's fileId.
        shadowOf(report).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(small)));
        waitUntil(() -> uploaded(2));

        ((EditText) report.findViewById(R.id.box_broken_desc_et)).setText("箱门变形");
        report.findViewById(R.id.box_broken_submit_btn).performClick();
        waitUntil(report::isFinishing);
        Req sent = server.lastRequest("15011023");
        assertEquals("箱门变形", sent.param("desc"));
        // images and boxList are JSON text inside request parameters, so they are parsed before
        // being read.
        JsonArray images = new JsonParser().parse(sent.param("images")).getAsJsonArray();
        JsonObject box = new JsonParser().parse(sent.param("boxList")).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("MB10001", box.get("id").getAsString());
        assertEquals("2", box.get("type").getAsString());
        // the camera photo reached the server scaled to 1280 pixels, the row's photo as it was
        byte[] photo = server.file(images.get(0).getAsString());
        // Scaling the 2000 × 1500 photo to a width of 1280 is a factor of 0.64; the file stored by
        // the server is decoded to check this.
        assertEquals(1280, BitmapFactory.decodeByteArray(photo, 0, photo.length).getWidth());
        // The 120 × 90 photo needs no scaling, so its stored bytes keep the file's length.
        assertEquals(small.length(), server.file(box.get("fileId").getAsString()).length);
        assertEquals(1, server.list("brokenReports").size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void submitNeedsAPhotoABoxOrADescription() {
        BoxBrokenActivity report = openAlone();
        EditText desc = report.findViewById(R.id.box_broken_desc_et);
        // With no photo, box or description, submit is disabled. Typing text enables it and
        // clearing the text disables it again.
        assertFalse(report.findViewById(R.id.box_broken_submit_btn).isEnabled());
        desc.setText("锁舌卡住");
        assertTrue(report.findViewById(R.id.box_broken_submit_btn).isEnabled());
        desc.setText("");
        assertFalse(report.findViewById(R.id.box_broken_submit_btn).isEnabled());
    }

    @Test
    public void atMostThreePhotos() throws IOException {
        BoxBrokenActivity report = openAlone();
        File picture = new File(app.getCacheDir(), "box.jpg");
        writePhoto(picture, 100, 80);
        // count is an effectively final copy of i, so the lambda can capture it. Each pick must be
        // uploaded before the next one starts.
        for (int i = 1; i <= 3; i++) {
            pickFromGallery(report, picture);
            int count = i;
            waitUntil(() -> uploaded(count));
        }
        // A fourth tap gives a toast instead of the picture dialog, so no activity is started for
        // a result.
        report.findViewById(R.id.box_broken_upload_img_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已经超过可上传的最大图片数", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(report).getNextStartedActivityForResult());
    }

    @Test
    public void unreadablePictureIsNotUploaded() throws IOException {
        BoxBrokenActivity report = openAlone();
        File notAPicture = new File(app.getCacheDir(), "notes.jpg");
        // 200 KB of zero bytes carries a picture's file name but cannot be decoded as an image, so
        // compression fails, a toast asks for another picture, and nothing is uploaded.
        try (FileOutputStream out = new FileOutputStream(notAPicture)) {
            out.write(new byte[200 * 1024]);
        }
        pickFromGallery(report, notAPicture);
        waitUntil(() -> "图片压缩失败，请重选择".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, uploads());
    }
}
