/*
 * Tests of the personal-info screen, run with native graphics so bitmaps hold real pixels. start
 * signs in, fetches the account through MainModel, caches it, and only then builds the screen. On
 * the avatar path, tapping the head opens CameraSelectedDialog and the chosen source starts a pick
 * or a capture intent. The returned picture goes to ClipImageActivity, whose result is uploaded
 * and then saved through API 15001008 on the test server. MediaStoreProvider answers the
 * media-store authority on the camera path. shown and nearest read colours back in a way that
 * tolerates scaling and compression.
 */
package com.weldatra.moonlargebox.app.personal;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.weldatra.moonlargebox.MediaScannerProvider;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.ServerTest;
import com.weldatra.moonlargebox.app.camera.ClipImageActivity;
import com.weldatra.moonlargebox.app.guide.certification.CertificationEVPIActivity;
import com.weldatra.moonlargebox.app.main.MainModel;
import com.weldatra.moonlargebox.app.settings.ScreenTexts;
import com.weldatra.moonlargebox.app.settings.mobile.MobileModifyActivity;
import com.weldatra.moonlargebox.dialog.CameraSelectedDialog;
import com.weldatra.moonlargebox.entity.AccountInfo;
import com.weldatra.moonlargebox.utils.CacheDataManager;
import com.weldatra.moonlargebox.utils.OnResultListener;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.List;

import server.Req;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Personal info and a new avatar. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PersonalInfoActivityTest extends ServerTest {

    /** Signs in and caches the account as the "my" page does, then opens the screen. */
    private PersonalInfoActivity start(String mobile) {
        signIn(mobile);
        // A one-element array lets the anonymous listener hand its result back to this method,
        // since a lambda or inner class can only capture effectively final locals.
        AccountInfo[] account = new AccountInfo[1];
        new MainModel().reqAccountInfo(app, false, new OnResultListener<AccountInfo>() {
            @Override
            public void onResult(AccountInfo result) {
                account[0] = result;
            }

            @Override
            public void onFailed(String msg) {
                // A failed fetch becomes an assertion error instead of leaving the wait below to
                // run until it times out.
                throw new AssertionError(msg);
            }
        });
        // The listener may be called later, so the method polls until the account has arrived.
        waitUntil(() -> account[0] != null);
        // The account must be cached before the screen is built, so the screen finds it when it is
        // created.
        CacheDataManager.getInstance().setAccountInfo(account[0]);
        // Both avatar sources, camera and gallery, are tested with these permissions already held.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling the main looper runs any work the click posted, such as showing a dialog or
        // starting an activity.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the avatar dialog and picks one of its two sources. */
    private static Intent chooseSource(PersonalInfoActivity activity, int source) {
        click(activity, R.id.gliv_head);
        // The dialog is found by its simple class name as the fragment tag. If the screen shows it
        // under another tag, this returns null and the next line fails.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(CameraSelectedDialog.class.getSimpleName());
        dialog.getView().findViewById(source).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // This is the intent the chosen source started, or null if it started none.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** A 600 x 400 picture, red on the left half and blue on the right. */
    private static void writePicture(File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        // Columns 300 to 599 become blue, while columns 0 to 299 keep the red fill.
        for (int x = 300; x < 600; x++) {
            for (int y = 0; y < 400; y++) {
                bitmap.setPixel(x, y, Color.BLUE);
            }
        }
        // The parent folder, for example "gallery" under the files directory, may not exist yet.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and ignores the quality value of 100, so the saved colours are
            // exact.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void showsTheAccountAndUploadsANewAvatarFromTheGallery() throws Exception {
        PersonalInfoActivity activity = start("13800000001");
        List<String> texts = ScreenTexts.of(activity.findViewById(android.R.id.content));
        // The list is the failure message, so a mismatch prints every text on screen. The phone
        // number is expected grouped 3-4-4.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("张伟", "男", "已认证", "138 0000 0001", "顺丰速运", "月光驿站科技园店")));

        Intent pick = chooseSource(activity, R.id.dialog_camera_selected_pictures_tv);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picture = new File(app.getFilesDir(), "gallery/picture.png");
        writePicture(picture);
        // The gallery's answer is delivered as a result whose data is the file Uri of the picture.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        shadowOf(Looper.getMainLooper()).idle();

        // the picked picture is clipped to a circle's square
        Intent clip = shadowOf(activity).getNextStartedActivity();
        assertEquals(ClipImageActivity.class.getName(), clip.getComponent().getClassName());
        assertEquals(1, clip.getIntExtra("type", 0));
        ClipImageActivity clipActivity = Robolectric.buildActivity(ClipImageActivity.class, clip).setup().get();
        // Pressing import makes the clip screen set its result. That result intent is then handed
        // to the personal screen as the answer to the clip request.
        click(clipActivity, R.id.activity_clip_image_import_tv);
        assertEquals(Activity.RESULT_OK, shadowOf(clipActivity).getResultCode());
        shadowOf(activity).receiveResult(clip, Activity.RESULT_OK, shadowOf(clipActivity).getResultIntent());

        // Waiting for the save call, 15001008, also covers the upload that comes before it.
        waitUntil(() -> server.lastRequest("15001008") != null);
        Req upload = server.lastRequest("upload");
        String fileId = server.lastRequest("15001008").param("fileId");
        // The upload and the save must be authorised by the same session token.
        assertEquals(server.lastRequest("15001008").token, upload.token);
        // The account's portraitIconUrl becomes "files/" plus the id the upload produced; for
        // example, fileId f1 gives files/f1.
        assertEquals("files/" + fileId, server.find("accounts", "id", "1").get("portraitIconUrl").getAsString());
        byte[] uploaded = server.file(fileId);
        Bitmap avatar = BitmapFactory.decodeByteArray(uploaded, 0, uploaded.length);
        // Clipping to a circle's square leaves equal width and height.
        assertEquals(avatar.getWidth(), avatar.getHeight());
        // the middle of the picture is under the frame: red left of the centre, blue right of it
        assertEquals(Color.RED, nearest(avatar.getPixel(avatar.getWidth() / 4, avatar.getHeight() / 2)));
        assertEquals(Color.BLUE, nearest(avatar.getPixel(avatar.getWidth() * 3 / 4, avatar.getHeight() / 2)));

        // the screen shows the new picture, loaded from the server
        ImageView head = activity.findViewById(R.id.iv_head_icon);
        // Glide loads the picture asynchronously and shows the placeholder first, so the test
        // polls until a bitmap appears.
        waitUntil(() -> shown(head) != null);
        assertEquals(Color.RED, nearest(shown(head).getPixel(shown(head).getWidth() / 4, shown(head).getHeight() / 2)));
        assertEquals(Color.BLUE, nearest(shown(head).getPixel(shown(head).getWidth() * 3 / 4, shown(head).getHeight() / 2)));
    }

    /** The picture Glide put in the view, or null while it shows the placeholder. */
    private static Bitmap shown(ImageView view) {
        // getCurrent unwraps container drawables, such as state lists or transitions, to the one
        // actually drawn.
        Drawable drawable = view.getDrawable() != null ? view.getDrawable().getCurrent() : null;
        // Any other drawable yields null, which keeps the wait in the test going.
        return drawable instanceof GlideBitmapDrawable ? ((GlideBitmapDrawable) drawable).getBitmap() : null;
    }

    private static int nearest(int color) {
        // Each colour is mapped to RED or BLUE by comparing its red and blue channels, so blended
        // or compressed pixels still compare. For example, (200, 10, 30) gives RED, and equal
        // channels give BLUE.
        return Color.red(color) > Color.blue(color) ? Color.RED : Color.BLUE;
    }

    /**
     * The host's media store, as far as a camera intent with a file output reaches it: Android
     * (target SDK 28) has MediaStore.scanFile give the file a content Uri before the camera starts.
     */
    public static class MediaStoreProvider extends MediaScannerProvider {
        /**
         * The field is static so the test can read the path after the screen has made its call. It
         * keeps the last value across tests.
         */
        static String scanned;

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // arg is the file path the caller asked to scan. The test reuses it below as the
            // camera's output file.
            scanned = arg;
            Bundle out = new Bundle();
            // The reply carries a content Uri for image id 1 in the EXTRA_STREAM entry.
            out.putParcelable(Intent.EXTRA_STREAM, ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1));
            return out;
        }
    }

    @Test
    public void theCameraPictureGoesToClipping() throws Exception {
        // The provider is registered before the screen exists, so the screen's call to the
        // media-store authority reaches it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        PersonalInfoActivity activity = start("13800000001");
        Intent capture = chooseSource(activity, R.id.dialog_camera_selected_camera_tv);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // the camera writes its picture to the file it was given
        File photo = new File(MediaStoreProvider.scanned);
        writePicture(photo);
        // The capture result carries no data, so the screen has to use the file it handed to the
        // camera.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();

        Intent clip = shadowOf(activity).getNextStartedActivity();
        assertEquals(ClipImageActivity.class.getName(), clip.getComponent().getClassName());
        // The clip screen receives a file Uri for the scanned path, not the content Uri the
        // provider returned.
        assertEquals(Uri.fromFile(photo), clip.getData());
    }

    @Test
    public void aRefusedUploadSavesNoAvatar() throws Exception {
        PersonalInfoActivity activity = start("13800000001");
        File clipped = new File(app.getCacheDir(), "cropped.png");
        writePicture(clipped);
        // Calling gotoClipActivity directly skips the source dialog and goes straight to clipping.
        activity.gotoClipActivity(Uri.fromFile(clipped));
        Intent clip = shadowOf(activity).getNextStartedActivity();
        // This expires the token that start's account fetch, 15001004, used, so the next upload is
        // refused.
        server.expireToken(server.lastRequest("15001004").token);

        shadowOf(activity).receiveResult(clip, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clipped)));
        // The test waits for both the upload attempt and the toast that reports the refusal.
        waitUntil(() -> server.lastRequest("upload") != null && ShadowToast.getTextOfLatestToast() != null);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        // No save call follows a refused upload.
        assertNull(server.lastRequest("15001008"));
        // The latest dialog shown during the upload must not be left open after the refusal.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void rowsOpenMobileStoreAndCertificationOnlyWhenNotCertified() {
        PersonalInfoActivity certified = start("13800000001");
        click(certified, R.id.activity_personal_info_mobile_rl);
        assertEquals(MobileModifyActivity.class.getName(), shadowOf(certified).getNextStartedActivity().getComponent().getClassName());
        click(certified, R.id.activity_personal_info_company_ll);
        assertEquals(SubordinateInfoActivity.class.getName(), shadowOf(certified).getNextStartedActivity().getComponent().getClassName());
        click(certified, R.id.activity_personal_info_certification_rl);
        // A certified account's certification row starts nothing.
        assertNull(shadowOf(certified).getNextStartedActivity());

        // The second account is not certified. Its screen is built alongside the first one, which
        // stays open.
        PersonalInfoActivity uncertified = start("13800000002");
        assertTrue(ScreenTexts.of(uncertified.findViewById(R.id.activity_personal_info_certification_rl)).contains("未认证  去认证"));
        click(uncertified, R.id.activity_personal_info_certification_rl);
        assertEquals(CertificationEVPIActivity.class.getName(), shadowOf(uncertified).getNextStartedActivity().getComponent().getClassName());
    }
}
