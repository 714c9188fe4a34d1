/*
 * Drives the camera screen with a shadow camera whose takePicture hands back bytes the test chose,
 * so the screen's crop, OCR and result handling run on a real JPEG. Before each test, openCamera
 * signs in, registers a back-facing camera, sets up the activity, and fires surfaceCreated on the
 * preview's fake holder so the camera opens. take then stores a picture in the shadow and clicks
 * the shutter. The tests cover a readable card confirmed through the info dialog, an unreadable
 * picture answered by a toast, and cancelling the dialog to retake.
 */
package com.weldatra.moonlargebox.camera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.TextView;

import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.ServerTest;
import com.weldatra.moonlargebox.app.camera.CameraActivity;
import com.weldatra.moonlargebox.certification.IdCards;
import com.weldatra.moonlargebox.entity.OCRResult;
import com.weldatra.moonlargebox.utils.FileUtils;
import com.weldatra.moonlargebox.view.camera.CustomCameraPreview;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Photograph the ID card with the app's own camera screen. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = CameraActivityTest.PictureCamera.class)
public class CameraActivityTest extends ServerTest {

    /** The host's camera, whose picture is the one a test puts here (Robolectric's own gives no bytes). */
    @Implements(Camera.class)
    public static class PictureCamera extends ShadowCamera {
        /**
         * Static because Robolectric creates the shadow instance, so the test reaches it only
         * through the class. It must be set before the shutter is clicked.
         */
        static byte[] picture;
        /**
         * The camera that last took a picture, kept so tests can check whether its preview was
         * restarted.
         */
        static Camera taken;
        @RealObject
        Camera camera;

        /**
         * Replaces the framework call. The shutter and raw callbacks are never invoked; only the
         * JPEG callback runs, synchronously on the calling thread.
         */
        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            taken = camera;
            jpeg.onPictureTaken(picture, camera);
        }
    }

    private CameraActivity activity;

    @Before
    public void openCamera() {
        signIn("13800000002");
        // Without camera info registered at index 0, the shadow reports no camera, and the screen
        // would have nothing to open.
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
        activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        CustomCameraPreview preview = activity.findViewById(R.id.activity_camera_surface_ccp);
        // Robolectric never creates the surface itself. Calling every registered callback makes
        // the activity act as if its surface had appeared and start its preview.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
    }

    private void take(byte[] picture) {
        PictureCamera.picture = picture;
        activity.findViewById(R.id.activity_camera_take_iv).performClick();
    }

    private Fragment confirmDialog() {
        // The confirmation dialog is looked up by its fragment tag; null means it has not been
        // shown yet.
        return activity.getSupportFragmentManager().findFragmentByTag("MoonBoxAlertIdCardInfoShowDialog");
    }

    @Test
    public void photoIsCroppedReadAndReturned() {
        take(IdCards.wangXiaoming());
        // The card is read asynchronously, so the dialog appears later and is polled for.
        waitUntil(() -> confirmDialog() != null);
        View dialog = confirmDialog().getView();
        assertEquals("440305199203080022", ((TextView) dialog.findViewById(R.id.alert_id_card_info_no_tv)).getText().toString());
        dialog.findViewById(R.id.alert_id_card_info_submit_btn).performClick();

        // Confirming finishes the screen with RESULT_OK, the crop path and the parsed card.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(FileUtils.getTailorImgPath(), result.getStringExtra("image_path_tailor"));
        OCRResult card = (OCRResult) result.getSerializableExtra("idCardInfo");
        assertEquals("王小明", card.name);
        // Only the bounds are decoded. The crop keeps the full width but has a smaller, non-zero
        // height, which makes it a horizontal band of the photo.
        BitmapFactory.Options full = bounds(FileUtils.getImgPath());
        BitmapFactory.Options band = bounds(FileUtils.getTailorImgPath());
        assertEquals(full.outWidth, band.outWidth);
        assertTrue(band.outHeight > 0 && band.outHeight < full.outHeight);
    }

    @Test
    public void unreadablePhotoShowsTheServersMessageAndAllowsARetake() {
        take(IdCards.jpeg("月光保箱"));
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("未能识别身份证信息，请重新拍摄清晰的身份证人像面", ShadowToast.getTextOfLatestToast());
        // A failed read sets no result, so the caller receives nothing.
        assertEquals(null, shadowOf(activity).getResultIntent());
        // the shutter and the preview come back for another photo
        assertEquals(View.VISIBLE, activity.findViewById(R.id.activity_camera_take_iv).getVisibility());
        assertTrue(shadowOf(PictureCamera.taken).isPreviewing());
    }

    @Test
    public void retakeRestoresTheShutterAndThePreview() {
        take(IdCards.wangXiaoming());
        waitUntil(() -> confirmDialog() != null);
        Camera camera = PictureCamera.taken;
        // Taking a picture stops the preview while the dialog is up.
        assertTrue(!shadowOf(camera).isPreviewing());
        confirmDialog().getView().findViewById(R.id.alert_id_card_info_cancel_btn).performClick();
        // Idling the main looper lets the cancel's dismissal and the preview restart run before
        // the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.activity_camera_take_iv).getVisibility());
        assertTrue(shadowOf(camera).isPreviewing());
        assertTrue(!activity.isFinishing());
    }

    /**
     * With inJustDecodeBounds set, decodeFile fills in only the size fields of options and returns
     * no bitmap.
     */
    private static BitmapFactory.Options bounds(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }
}
