/*
 * Exercises the real-name certification screen against the test server. A picture comes either
 * from the gallery, as a PICK result fed back through receiveResult, or from the camera screen, as
 * an intent that already carries the read card. A readable gallery picture opens the card-info
 * dialog, and confirming it enables commit; a camera result enables commit directly. Commit calls
 * the server, then starts the main screen when opened from login and otherwise finishes. The tests
 * also cover unreadable and missing files, cancelling the dialog, recreating the activity, and an
 * ID number already bound to another account.
 */
package com.weldatra.moonlargebox.certification;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.ServerTest;
import com.weldatra.moonlargebox.app.camera.CameraActivity;
import com.weldatra.moonlargebox.app.guide.certification.CertificationEVPIActivity;
import com.weldatra.moonlargebox.app.main.MainActivity;
import com.weldatra.moonlargebox.entity.OCRResult;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Certify the real name from an ID card's picture. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CertificationEVPITest extends ServerTest {

    private ActivityController<CertificationEVPIActivity> controller;
    private CertificationEVPIActivity activity;

    @Before
    public void signInNewUser() {
        // Camera and storage permissions are granted up front, so neither choice stops at a
        // permission request.
        signIn("13800000002");
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * fromLogin adds the is_from_login extra. With it, success starts MainActivity; without it,
     * the screen finishes instead.
     */
    private void open(boolean fromLogin) {
        Intent intent = new Intent(app, CertificationEVPIActivity.class);
        if (fromLogin) {
            intent.putExtra("is_from_login", true);
        }
        // The controller is kept so a test can recreate the activity, and activity must be
        // reassigned after that.
        controller = Robolectric.buildActivity(CertificationEVPIActivity.class, intent).setup();
        activity = controller.get();
    }

    private Fragment fragment(String tag) {
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private String text(Fragment dialog, int id) {
        return ((TextView) dialog.getView().findViewById(id)).getText().toString();
    }

    /** 拍照/从相册选择 → the choice; answers the activity it starts with this result. */
    private Intent choose(int choiceId) {
        // The choice dialog and the started activity appear only after the main looper runs, hence
        // the idle calls between the steps.
        activity.findViewById(R.id.certification_evpi_input_card_id_iv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        fragment("CameraSelectedDialog").getView().findViewById(choiceId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity consumes the intent, so each call returns only the activity that
        // this choice started.
        return shadowOf(activity).getNextStartedActivity();
    }

    private void pickFromGallery(Uri picture) {
        Intent pick = choose(R.id.dialog_camera_selected_pictures_tv);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picture reaches the screen as if the gallery had returned its Uri in the result
        // data.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
    }

    private Uri pictureFile(byte[] jpeg) throws Exception {
        // Writes the JPEG under the cache dir, so the screen reads a real file through a file Uri.
        return Uri.fromFile(IdCards.write(new File(app.getCacheDir(), "picked/card.jpg"), jpeg));
    }

    private View commit() {
        return activity.findViewById(R.id.certification_evpi_commit_btn);
    }

    @Test
    public void galleryPictureIsReadConfirmedAndCertifies() throws Exception {
        open(true);
        // Commit stays disabled until a card is confirmed; a successful read alone does not enable
        // it, as the check after the dialog shows.
        assertFalse(commit().isEnabled());
        pickFromGallery(pictureFile(IdCards.wangXiaoming()));
        waitUntil(() -> fragment("MoonBoxAlertIdCardInfoShowDialog") != null);
        Fragment dialog = fragment("MoonBoxAlertIdCardInfoShowDialog");
        assertEquals("王小明", text(dialog, R.id.alert_id_card_info_name_tv));
        assertEquals("女", text(dialog, R.id.alert_id_card_info_sex_tv));
        assertEquals("440305199203080022", text(dialog, R.id.alert_id_card_info_no_tv));
        assertFalse(commit().isEnabled());

        dialog.getView().findViewById(R.id.alert_id_card_info_submit_btn).performClick();
        assertTrue(commit().isEnabled());
        commit().performClick();
        // The server call is asynchronous, so the test waits for the next started activity before
        // inspecting it.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("实名认证成功", ShadowToast.getTextOfLatestToast());
        // The server's account record must now be certificated and carry the card's name. The
        // birthday sent matches the date printed on the card.
        JsonObject account = server.find("accounts", "mobile", "13800000002");
        assertTrue(account.get("certificated").getAsBoolean());
        assertEquals("王小明", account.get("name").getAsString());
        assertEquals("1992-03-08", server.lastRequest("15002012").param("birthday"));
    }

    @Test
    public void unreadableOrMissingPicturesAreRefused() throws Exception {
        open(true);
        pickFromGallery(pictureFile(IdCards.jpeg("月光保箱")));
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("未能识别身份证信息，请重新拍摄清晰的身份证人像面", ShadowToast.getTextOfLatestToast());

        // Clearing the previous toast makes the wait below see only the new one.
        ShadowToast.reset();
        // A file that does not exist fails before any reading, with a different message than the
        // unreadable picture.
        pickFromGallery(Uri.fromFile(new File(app.getCacheDir(), "gone.jpg")));
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("图片压缩失败，请重选择", ShadowToast.getTextOfLatestToast());
        assertFalse(commit().isEnabled());
        assertNull(fragment("MoonBoxAlertIdCardInfoShowDialog"));
    }

    @Test
    public void reenteringKeepsCommitDisabled() throws Exception {
        open(true);
        pickFromGallery(pictureFile(IdCards.wangXiaoming()));
        waitUntil(() -> fragment("MoonBoxAlertIdCardInfoShowDialog") != null);
        fragment("MoonBoxAlertIdCardInfoShowDialog").getView().findViewById(R.id.alert_id_card_info_cancel_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(fragment("MoonBoxAlertIdCardInfoShowDialog"));
        assertFalse(commit().isEnabled());
        // Clicking the disabled commit sends nothing, so no request with that key reaches the
        // server.
        commit().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(server.lastRequest("15002012"));
    }

    @Test
    public void aTurnedScreenKeepsTheReadCard() throws Exception {
        open(true);
        pickFromGallery(pictureFile(IdCards.wangXiaoming()));
        waitUntil(() -> fragment("MoonBoxAlertIdCardInfoShowDialog") != null);
        // Recreation rebuilds the activity the way rotation does. The dialog fragment must be
        // restored and still showing.
        activity = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((DialogFragment) fragment("MoonBoxAlertIdCardInfoShowDialog")).getDialog().isShowing());
    }

    @Test
    public void cameraResultCertifiesAtSignUpOrShowsTheRefusal() {
        open(false);
        Intent camera = choose(R.id.dialog_camera_selected_camera_tv);
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        OCRResult card = new OCRResult();
        card.name = "王小明";
        card.sex = "女";
        card.no = "440305199203080022";
        card.birth = "1992-03-08";
        // The camera path skips reading. The result carries an already parsed card and a crop path
        // to a file that does not exist, and commit is enabled at once.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("image_path_tailor", "/nonexistent.jpg").putExtra("idCardInfo", card));
        assertTrue(commit().isEnabled());

        // the same card already certifies another account
        server.find("accounts", "mobile", "13800000001").addProperty("idCard", card.no);
        commit().performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("该身份证已认证其他账号", ShadowToast.getTextOfLatestToast());

        server.find("accounts", "mobile", "13800000001").addProperty("idCard", "");
        commit().performClick();
        // When the screen is not opened from login, success finishes it instead of starting the
        // main screen.
        waitUntil(() -> activity.isFinishing());
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals(card.no, server.find("accounts", "mobile", "13800000002").get("idCard").getAsString());
    }
}
