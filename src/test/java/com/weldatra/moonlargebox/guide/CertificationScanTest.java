/*
 * Robolectric tests of the card scan screen in its two modes, chosen by the TYPE extra: the ID
 * card for certification and bank-card recognition. Before each test the back camera is set up
 * through CardScanner and an account is signed in. Each test opens the screen with
 * CardScanner.open and feeds it lines of recognised text with scan. It then checks the toast,
 * whether the screen finished, and what it started or answered. The intent helper builds the
 * launch intent with TYPE and isEVPI, and isEVPI decides whether a good ID read goes on to the
 * review screen.
 */
package com.weldatra.moonlargebox.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;

import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.ServerTest;
import com.weldatra.moonlargebox.Views;
import com.weldatra.moonlargebox.app.guide.certification.CertificationEVPIShowActivity;
import com.weldatra.moonlargebox.app.guide.certification.CertificationScanActivity;
import com.weldatra.moonlargebox.entity.OCRResult;
import com.weldatra.moonlargebox.entity.RecognizeBankCard;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import static com.weldatra.moonlargebox.guide.CardScanner.open;
import static com.weldatra.moonlargebox.guide.CardScanner.scan;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Scanning an ID card (15002001) or a bank card (15002000) with the host's back camera. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CertificationScanTest extends ServerTest {

    @Before
    public void backCamera() {
        // Runs before every test, so the camera is ready when open builds the screen; the
        // no-camera test clears this camera info itself.
        CardScanner.backCamera();
        signIn("13800000002");
    }

    @Test
    public void idCardScanInTheCertificationFlowGoesOnToTheReview() throws Exception {
        // Certification mode with isEVPI true is the flow that goes on to the review screen after
        // a good read.
        CertificationScanActivity activity = open(intent(CertificationScanActivity.TYPE_CERTIFICATION, true));
        assertTrue(Views.texts(activity.findViewById(R.id.navigationbar)).contains("实名认证"));
        // nothing readable first: the screen stays to scan again
        scan(activity);
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("未能识别身份证信息，请重新拍摄清晰的身份证人像面", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        scan(activity, "姓名 韩梅梅", "性别 女  民族 汉", "出生 1990年3月7日", "公民身份号码 110101199003077782");
        waitUntil(activity::isFinishing);
        // With isEVPI true the screen starts the review activity and finishes, instead of
        // answering its caller.
        Intent review = shadowOf(activity).getNextStartedActivity();
        assertEquals(CertificationEVPIShowActivity.class.getName(), review.getComponent().getClassName());
        OCRResult read = (OCRResult) review.getSerializableExtra("OCRResult");
        assertEquals("韩梅梅", read.name);
        assertEquals("110101199003077782", read.no);
        // The birth line "1990年3月7日" reaches the review screen as 1990-03-07.
        assertEquals("1990-03-07", read.birth);
    }

    @Test
    public void bankCardScanAnswersTheCardToTheCaller() throws Exception {
        CertificationScanActivity activity = open(intent(CertificationScanActivity.TYPE_RECOGNIZE_BANK_CARD, false));
        assertTrue(Views.texts(activity.findViewById(R.id.navigationbar)).contains("识别银行卡"));
        // Two recognised lines: the card number with its spaces and the validity date.
        scan(activity, "6222 0212 3456 7894", "12/28");
        waitUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        RecognizeBankCard card = shadowOf(activity).getResultIntent().getParcelableExtra("RecognizeBankCard");
        // The spaces in the number are removed, and the bank's name and card type come back from
        // the server's answer.
        assertEquals("6222021234567894", card.bankCardNumber);
        assertEquals("中国工商银行", card.bankName);
        assertEquals("借记卡", card.bankCardType);
        assertEquals("12/28", card.validDate);
    }

    @Test
    public void misreadOrUnknownBankCardsKeepTheScreenOpenWithTheServersMessage() throws Exception {
        CertificationScanActivity activity = open(intent(CertificationScanActivity.TYPE_RECOGNIZE_BANK_CARD, false));
        // a wrong check digit, then a bank the server doesn't know, then no number at all
        String[][] cards = {{"6222 0212 3456 7895"}, {"4111 1111 1111 1111"}, {}};
        // The messages are in the same order as cards, one expected toast per attempt.
        String[] messages = {"卡号识别有误，请重新扫描", "暂不支持该银行的银行卡", "未识别到银行卡号，请将卡号对准识别区"};
        for (int i = 0; i < cards.length; i++) {
            // Without the reset the previous attempt's toast would satisfy the wait at once and be
            // compared against the wrong message.
            ShadowToast.reset();
            scan(activity, cards[i]);
            waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(messages[i], ShadowToast.getTextOfLatestToast());
            // Each failed read leaves the screen open for another scan.
            assertFalse(activity.isFinishing());
        }
    }

    @Test
    public void withoutACameraItAsksForTheCameraPermission() {
        // With no camera info left, pressing scan asks for the camera permission instead of
        // scanning.
        ShadowCamera.clearCameraInfo();
        CertificationScanActivity activity = open(intent(CertificationScanActivity.TYPE_CERTIFICATION, false));
        activity.findViewById(R.id.abtn_scan).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The permission question is the support DialogFragment tagged "MoonBoxAlertDialog".
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("MoonBoxAlertDialog");
        assertNotNull(dialog);
        String texts = Views.texts(dialog.getDialog().getWindow().getDecorView());
        assertTrue(texts.contains("设置权限"));
        assertTrue(texts.contains("月光保箱实名认证需要开启照相机权限才能使用"));
        // The positive button opens the system's app-details settings for this app's own package.
        dialog.getDialog().findViewById(R.id.dialog_moonbox_alert_positive_btn).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        // The negative button gives up and closes the scan screen.
        dialog.getDialog().findViewById(R.id.dialog_moonbox_alert_negative_btn).performClick();
        assertTrue(activity.isFinishing());
        // The 15002001 request is never recorded, because the screen gave up before scanning.
        assertNull(server.lastRequest("15002001"));
    }

    private Intent intent(int type, boolean evpi) {
        // Every test launches the screen through this helper, so TYPE and isEVPI are always set.
        return new Intent(app, CertificationScanActivity.class).putExtra(CertificationScanActivity.TYPE, type).putExtra("isEVPI", evpi);
    }
}
