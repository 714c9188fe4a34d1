/*
 * Robolectric tests that drive the certification screens against the test server from ServerTest.
 * They cover the review screen for a read card, the express-company list, and the older form that
 * starts a card scan. The company list is tested both certifying an account and changing its
 * company. Each test builds activities with Robolectric, clicks their views, and uses waitUntil to
 * wait for the server's asynchronous answers. It then checks the UI (toasts, result codes, the
 * next started activity) and the account the server stored. The helpers at the end share the list
 * lookup: companies builds the list and waits for its cells, items collects them, and iconColour
 * reads an icon once Glide has loaded it.
 */
package com.weldatra.moonlargebox.guide;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.google.gson.JsonObject;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.ServerTest;
import com.weldatra.moonlargebox.app.express.ExpressCompanyListActivity;
import com.weldatra.moonlargebox.app.guide.certification.CertificationActivity;
import com.weldatra.moonlargebox.app.guide.certification.CertificationEVPIShowActivity;
import com.weldatra.moonlargebox.app.guide.certification.CertificationScanActivity;
import com.weldatra.moonlargebox.app.main.MainActivity;
import com.weldatra.moonlargebox.entity.OCRResult;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.MoonBoxServer.bool;
import static server.MoonBoxServer.str;

/** Review of the read card, express companies (certify / change company), the old certification form. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CertificationFlowTest extends ServerTest {

    @Test
    public void reviewShowsTheReadFieldsForEditingAndAnswersOk() {
        // The read card goes in as a serializable extra under "OCRResult", the key the review
        // screen reads its fields from.
        OCRResult read = ocr("110101199003077774", "李雷", "男", "19900307");
        Intent intent = new Intent(app, CertificationEVPIShowActivity.class).putExtra("OCRResult", read);
        CertificationEVPIShowActivity activity = Robolectric.buildActivity(CertificationEVPIShowActivity.class, intent).setup().get();
        EditText name = activity.findViewById(R.id.activity_certification_evpi_show_name_et);
        assertEquals("李雷", name.getText().toString());
        assertEquals("110101199003077774", text(activity, R.id.activity_certification_evpi_show_id_card_et));
        assertEquals("19900307", text(activity, R.id.activity_certification_evpi_show_birth_et));
        // The name is edited before Next so the checks below prove the edited value, not the read
        // one, is what gets passed on.
        name.setText("韩梅梅");
        activity.findViewById(R.id.activity_certification_evpi_show_next_btn).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // the corrected fields go on to the choice of express company
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExpressCompanyListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("韩梅梅", next.getStringExtra("name"));
        // IsInto true is what puts the company list into its certifying mode; without it the list
        // only changes the company, as in the third test.
        assertTrue(next.getBooleanExtra("IsInto", false));

        // A second instance is built from the same intent because the first one is already
        // finishing; "again" must answer RESULT_CANCELED where Next answered RESULT_OK.
        CertificationEVPIShowActivity again = Robolectric.buildActivity(CertificationEVPIShowActivity.class, intent).setup().get();
        again.findViewById(R.id.activity_certification_evpi_show_again_btn).performClick();
        assertTrue(again.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
    }

    @Test
    public void pickingACompanyCertifiesTheRealName() {
        signIn("13800000002");
        ExpressCompanyListActivity activity = companies(new Intent(app, ExpressCompanyListActivity.class)
                .putExtra("IdCard", "110101199003077774").putExtra("name", "李雷").putExtra("sex", "男")
                .putExtra("birth", "19900307").putExtra("IsInto", true));
        // The second cell is chosen; the server then stores companyId "2" for it, just as the
        // first cell gives "1" in the old-form test.
        items(activity).get(1).performClick();
        // Certification answers asynchronously, and the list finishes only on success, so
        // finishing is the signal to wait for.
        waitUntil(activity::isFinishing);
        assertEquals("实名认证成功！", ShadowToast.getTextOfLatestToast());
        // On success the certifying list goes on to the main screen instead of handing a result
        // back.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        JsonObject account = server.find("accounts", "mobile", "13800000002");
        assertTrue(bool(account, "certificated"));
        assertEquals("李雷", str(account, "name"));
        assertEquals("2", str(account, "companyId"));
    }

    @Test
    public void aRefusedCertificationKeepsTheListWithTheServersMessage() {
        signIn("13800000002");
        // the birth date doesn't match the ID number
        ExpressCompanyListActivity activity = companies(new Intent(app, ExpressCompanyListActivity.class)
                .putExtra("IdCard", "110101199003077774").putExtra("name", "李雷").putExtra("sex", "男")
                .putExtra("birth", "19910307").putExtra("IsInto", true));
        items(activity).get(0).performClick();
        // A refused certification leaves the list open, so the wait is for the toast rather than
        // for finishing.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("出生日期与身份证号不符", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // The refusal must leave the account uncertified on the server as well as on screen.
        assertFalse(bool(server.find("accounts", "mobile", "13800000002"), "certificated"));
    }

    @Test
    public void pickingACompanyOutsideCertificationChangesTheAccountsCompany() {
        signIn("13800000001");
        // No extras at all, so IsInto is absent and a pick changes the company instead of
        // certifying.
        ExpressCompanyListActivity activity = companies(new Intent(app, ExpressCompanyListActivity.class));
        // each company shows its own icon, as the server serves it
        waitUntil(() -> iconColour(items(activity).get(0)) != null && iconColour(items(activity).get(1)) != null);
        int first = iconColour(items(activity).get(0));
        int second = iconColour(items(activity).get(1));
        // The first icon's centre is mostly red and the second's mostly blue, which shows each
        // cell loaded a different picture.
        assertTrue(Color.red(first) > Color.blue(first) && Color.blue(second) > Color.red(second));
        items(activity).get(1).performClick();
        waitUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Outside certification the chosen company's name comes back to the caller in the
        // "Company" extra of an OK result.
        assertEquals("中通快递", shadowOf(activity).getResultIntent().getStringExtra("Company"));
        assertEquals("2", str(server.find("accounts", "mobile", "13800000001"), "companyId"));
    }

    @Test
    public void oldFormScansTheCardThenCertifiesWithTheChosenBirthAndCompany() throws Exception {
        signIn("13800000002");
        // The permission is granted before the form is built, because the form starts the scanner
        // while it is being set up.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        CertificationActivity form = Robolectric.buildActivity(CertificationActivity.class).setup().get();
        Intent scan = shadowOf(form).getNextStartedActivity();
        assertEquals(CertificationScanActivity.class.getName(), scan.getComponent().getClassName());
        // The form asks for the certification scan type with isEVPI false; the scan tests show
        // that with isEVPI true the scanner goes on to the review screen instead of answering
        // back.
        assertEquals(CertificationScanActivity.TYPE_CERTIFICATION, scan.getIntExtra(CertificationScanActivity.TYPE, -1));
        assertFalse(scan.getBooleanExtra("isEVPI", true));
        // the card's birth date is worn: the scan reads it wrong
        CardScanner.backCamera();
        CertificationScanActivity scanner = CardScanner.open(scan);
        CardScanner.scan(scanner, "姓名 韩梅梅", "性别 女  民族 汉", "出生 1990年3月1日", "公民身份号码 110101199003077782");
        waitUntil(scanner::isFinishing);
        // Robolectric does not carry a result from one activity to another, so the scanner's
        // result code and intent are handed to the form by hand.
        shadowOf(form).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        assertEquals("110101199003077782", text(form, R.id.et_id_card));
        // The scanner turns the line "1990年3月1日" into the form's yyyy-MM-dd display, 1990-03-01.
        assertEquals("1990-03-01", text(form, R.id.tv_choose_birth));
        assertTrue(((android.widget.RadioButton) form.findViewById(R.id.rb_women)).isChecked());
        View next = form.findViewById(R.id.btn_next);
        // Next stays disabled here because no express company has been chosen yet.
        assertFalse(next.isEnabled());

        form.findViewById(R.id.tv_choose_birth).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from zero, so (1990, 2, 7) is 7 March 1990 and is shown as
        // 1990-03-07.
        picker.updateDate(1990, 2, 7);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the picker's set-date callback run before the label is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1990-03-07", text(form, R.id.tv_choose_birth));

        form.findViewById(R.id.tv_choose_express_company).performClick();
        Intent choose = shadowOf(form).getNextStartedActivity();
        ExpressCompanyListActivity list = companies(choose);
        items(list).get(0).performClick();
        waitUntil(list::isFinishing);
        // The list's OK result is passed back to the form by hand, the same way as the scan
        // result.
        shadowOf(form).receiveResult(choose, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals("顺丰速运", text(form, R.id.tv_choose_express_company));
        assertTrue(next.isEnabled());

        next.performClick();
        waitUntil(form::isFinishing);
        assertEquals("实名认证成功！", ShadowToast.getTextOfLatestToast());
        // The 15002003 request carries the birthday from the picker, not the misread scan, and
        // without dashes: 1990-03-07 is sent as 19900307.
        assertEquals("19900307", server.lastRequest("15002003").param("birthday"));
        assertEquals("女", server.lastRequest("15002003").param("sex"));
        assertEquals(MainActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        // The first cell was picked, so the account's companyId becomes "1".
        assertEquals("1", str(server.find("accounts", "mobile", "13800000002"), "companyId"));
    }

    @Test
    public void oldFormNeedsAValidIdCardNumber() {
        signIn("13800000002");
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        CertificationActivity form = Robolectric.buildActivity(CertificationActivity.class).setup().get();
        Intent scan = shadowOf(form).getNextStartedActivity();
        // Here the form gets an OCR result directly instead of a real scan, which keeps this test
        // free of the camera.
        shadowOf(form).receiveResult(scan, Activity.RESULT_OK,
                new Intent().putExtra("OCRResult", ocr("110101199013077777", "韩梅梅", "女", "19900307")));
        ((TextView) form.findViewById(R.id.tv_choose_express_company)).setText("顺丰速运");
        // month 13: not an ID number
        assertFalse(form.findViewById(R.id.btn_next).isEnabled());
        ((EditText) form.findViewById(R.id.et_id_card)).setText("110101199003077774");
        // With month 03 the number is accepted, and since a name and a company are present, Next
        // becomes enabled.
        assertTrue(form.findViewById(R.id.btn_next).isEnabled());
        ((EditText) form.findViewById(R.id.et_name)).setText("");
        // Emptying the name disables Next again, so every field is checked on each change, not
        // only once.
        assertFalse(form.findViewById(R.id.btn_next).isEnabled());
        // The 15002003 request was never recorded, so a disabled Next never reached the server.
        assertNull(server.lastRequest("15002003"));
    }

    private ExpressCompanyListActivity companies(Intent intent) {
        // Shared by every test that opens the list, whether from its own intent or from the one
        // the form started.
        ExpressCompanyListActivity activity = Robolectric.buildActivity(ExpressCompanyListActivity.class, intent).setup().get();
        // Each caller picks a cell by index, so the server must serve exactly two companies and
        // they must all be laid out first.
        waitUntil(() -> items(activity).size() == 2);
        return activity;
    }

    /** The colour in the middle of the picture Glide put in the cell's icon, or null while there is none. */
    private static Integer iconColour(View cell) {
        Drawable drawable = ((ImageView) cell.findViewById(R.id.iv_item_company)).getDrawable();
        // A placeholder or an empty image view is not a GlideBitmapDrawable, so null means the
        // icon has not loaded yet and waitUntil keeps polling.
        if (!(drawable instanceof GlideBitmapDrawable)) {
            return null;
        }
        Bitmap icon = ((GlideBitmapDrawable) drawable).getBitmap();
        // The pixel at the bitmap's centre; for a 100×100 icon that is (50, 50).
        return icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2);
    }

    /** The company cells the list shows, in order. */
    private static List<View> items(Activity activity) {
        // Advancing the main looper 50 ms lets pending callbacks and the RecyclerView layout run,
        // and because items is called inside waitUntil, each poll moves the clock on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        RecyclerView list = activity.findViewById(R.id.xrecyclerview);
        List<View> items = new ArrayList<>();
        // Only children that are currently laid out are seen, and a row without the company icon
        // view is skipped, so the indices match company cells only.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.iv_item_company) != null) {
                items.add(list.getChildAt(i));
            }
        }
        return items;
    }

    private static OCRResult ocr(String no, String name, String sex, String birth) {
        OCRResult result = new OCRResult();
        result.no = no;
        result.name = name;
        result.sex = sex;
        result.birth = birth;
        // Every read built here has type "I"; only the number, name, sex and birth vary between
        // tests.
        result.type = "I";
        return result;
    }

    private static String text(Activity activity, int id) {
        // Works for the EditText fields too, since EditText is a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
