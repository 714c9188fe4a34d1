/*
 * Tests MainActivity through MainTabsTest: launchMain signs an account in and builds the activity,
 * and tab clicks a tab and waits for the answers. Assertions read state from the support
 * FragmentManager: dialog() fetches a BaseCustomDialog by tag and fails naming the tag if it is
 * absent, and visible() reports whether the first fragment of a class is shown. The tests cover
 * loading the account, tab switching, the update dialog, leaving with back, recreation, and the
 * store-binding prompt for an account without a store. Tests that launch twice call closeMain
 * themselves in between, which destroys the activity and clears UpdateManager's state.
 */
package com.weldatra.moonlargebox.app.main;

import com.weldatra.moonlargebox.dialog.BaseCustomDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.weldatra.basics.utils.SpUtils;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.app.main.fragment.MallFragment;
import com.weldatra.moonlargebox.app.main.fragment.MyFragment;
import com.weldatra.moonlargebox.app.main.fragment.NewOpenDockerFragment;
import com.weldatra.moonlargebox.app.main.fragment.NewRecordFragment;
import com.weldatra.moonlargebox.entity.Update;
import com.weldatra.moonlargebox.utils.CacheDataManager;
import com.weldatra.moonlargebox.utils.UpdateManager;
import com.weldatra.moonlargebox.utils.UpdateService;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static com.weldatra.moonlargebox.Views.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main shell, and binding a store later from the main screen. */
public class MainActivityTest extends MainTabsTest {

    @Test
    public void mainLoadsTheAccountAndSwitchesTabs() {
        // Starting with the certificate flag false shows that loading the account rewrites it from
        // the server's answer.
        SpUtils.putBoolean(app, "sp_certificated", false);
        launchMain("13800000001");
        assertEquals("张伟", CacheDataManager.getInstance().getAccountInfo().getName());
        assertTrue(SpUtils.getBoolean(app, "sp_certificated"));
        assertTrue(SpUtils.getBoolean(app, "sp_has_store"));
        // At launch the open-box tab is the one shown.
        assertTrue(visible(NewOpenDockerFragment.class));

        tab(R.id.main_mall_ll);
        assertTrue(main.findViewById(R.id.main_mall_ll).isSelected());
        assertTrue(visible(MallFragment.class));
        assertFalse(visible(NewOpenDockerFragment.class));
        tab(R.id.main_open_box_record_ll);
        assertTrue(visible(NewRecordFragment.class));
        tab(R.id.main_my_ll);
        assertTrue(visible(MyFragment.class));
        // Selecting another tab clears the selected state of the one before.
        assertFalse(main.findViewById(R.id.main_mall_ll).isSelected());
    }

    @Test
    public void optionalUpdateCanBeIgnored() {
        // An Update with versionCode 2, plus needCheck set, makes the launch offer it in the
        // dialog tagged PlainTextDialog.
        Update update = new Update();
        update.versionCode = 2;
        update.desc = "1. 优化开箱流程";
        UpdateManager.getInstance().setUpdate(update);
        UpdateManager.getInstance().setNeedCheck(true);
        launchMain("13800000001");
        BaseCustomDialog dialog = dialog("PlainTextDialog");
        String shown = texts(dialog.getDialog().getWindow().getDecorView());
        assertTrue(shown, shown.contains("发现新版本") && shown.contains("1. 优化开箱流程"));

        dialog.getDialog().findViewById(R.id.tv_negative).performClick();
        waitUntil(() -> true);
        // Declining stores the offered version, 2, as ignored; the default of -100 tells a missing
        // value apart.
        assertEquals(2, SpUtils.getInt(app, "sp_ignore_version", -100));
        closeMain();
        // the ignored version is not offered again
        launchMain("13800000001");
        assertNull(main.getSupportFragmentManager().findFragmentByTag("PlainTextDialog"));
    }

    @Test
    public void updatingStartsTheDownload() {
        Update update = new Update();
        update.versionCode = 2;
        // The download address comes from the test server, and the started service must carry it
        // unchanged.
        update.url = server.url("download/moonbox-1.0.0.apk");
        UpdateManager.getInstance().setUpdate(update);
        UpdateManager.getInstance().setNeedCheck(true);
        launchMain("13800000001");
        dialog("PlainTextDialog").getDialog().findViewById(R.id.tv_positive).performClick();
        waitUntil(() -> true);
        // Started services come out in order, so the loop skips the earlier ones until it reaches
        // UpdateService or runs out.
        Intent download = shadowOf(main).getNextStartedService(); // after the location client's service
        while (download != null && !UpdateService.class.getName().equals(download.getComponent().getClassName())) {
            download = shadowOf(main).getNextStartedService();
        }
        assertNotNull(download);
        assertEquals(update.url, download.getStringExtra(UpdateService.EXTRA_URL));
    }

    @Test
    public void backTwiceLeaves() {
        launchMain("13800000001");
        main.onBackPressed();
        assertEquals("再次点击退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void aRecreatedMainScreenKeepsOneOfEachTab() {
        launchMain("13800000001");
        tab(R.id.main_mall_ll);
        // recreate builds a new activity instance, so main must be read from the controller again.
        controller.recreate();
        main = controller.get();
        waitUntil(() -> true);
        // Exactly one MallFragment after recreation shows that the restored tabs are reused, not
        // added again; the open-box tab is the one shown once more and the mall tab is hidden.
        long malls = main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof MallFragment).count();
        assertEquals(1, malls);
        assertTrue(visible(NewOpenDockerFragment.class));
        assertFalse(visible(MallFragment.class));
    }

    @Test
    public void accountWithoutStoreBindsOneFromThePrompt() {
        // This account has no store, so the launch shows the store input prompt.
        launchMain("13800000002");
        assertFalse(SpUtils.getBoolean(app, "sp_has_store"));
        BaseCustomDialog input = dialog("MoonBoxAlertInputDialog");
        View submit = input.getDialog().findViewById(R.id.alert_input_submit_btn);
        // Submitting the empty field shows a toast and keeps the prompt.
        submit.performClick();
        assertEquals("请输入门店代码或负责人手机号", ShadowToast.getTextOfLatestToast());

        ((EditText) input.getDialog().findViewById(R.id.alert_input_store_mobile_et)).setText("MB0001");
        // MB0001 makes the server answer with a store, shown in a confirmation dialog with its
        // name and responsible person.
        submit.performClick();
        waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("MoonBoxAlertStoreInfoShowDialog") != null);
        BaseCustomDialog confirm = dialog("MoonBoxAlertStoreInfoShowDialog");
        String shown = texts(confirm.getDialog().getWindow().getDecorView());
        assertTrue(shown, shown.contains("确认信息") && shown.contains("月光驿站科技园店") && shown.contains("李明"));

        confirm.getDialog().findViewById(R.id.alert_input_submit_btn).performClick();
        waitUntil(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        // Confirming sends the store's mobile, 13900000001, in the request logged under 15001014,
        // and the server's account then has storeId 1.
        assertEquals("13900000001", lastRequest("15001014").param("mobile"));
        assertEquals("1", server.find("accounts", "mobile", "13800000002").get("storeId").getAsString());
        // Success closes both the prompt and the confirmation.
        assertFalse(input.isShowing());
        assertFalse(confirm.isShowing());
    }

    @Test
    public void aTurnedScreenKeepsTheStoreDialogs() {
        launchMain("13800000002");
        BaseCustomDialog input = dialog("MoonBoxAlertInputDialog");
        ((EditText) input.getDialog().findViewById(R.id.alert_input_store_mobile_et)).setText("MB0001");
        input.getDialog().findViewById(R.id.alert_input_submit_btn).performClick();
        waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("MoonBoxAlertStoreInfoShowDialog") != null);
        // After recreation both dialog fragments come back from the fragment manager and are
        // showing.
        controller.recreate();
        main = controller.get();
        assertTrue(dialog("MoonBoxAlertInputDialog").isShowing());
        assertTrue(dialog("MoonBoxAlertStoreInfoShowDialog").isShowing());
    }

    @Test
    public void storePromptFailuresKeepItOpenAndItComesOnceAnHour() {
        launchMain("13800000002");
        BaseCustomDialog input = dialog("MoonBoxAlertInputDialog");
        ((EditText) input.getDialog().findViewById(R.id.alert_input_store_mobile_et)).setText("MB9999");
        // MB9999 finds no store: the wait needs both the request logged under 15001015 and a
        // toast, after which the prompt stays open.
        input.getDialog().findViewById(R.id.alert_input_submit_btn).performClick();
        waitUntil(() -> lastRequest("15001015") != null && ShadowToast.shownToastCount() > 0);
        assertEquals("未查询到该门店，请核对门店代码或负责人手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(input.isShowing());
        input.getDialog().findViewById(R.id.alert_input_cancel_btn).performClick();
        waitUntil(() -> true);
        closeMain();

        // within the same hour the prompt isn't shown again
        launchMain("13800000002");
        // A relaunch within the same hour shows no prompt and sends no binding request.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("MoonBoxAlertInputDialog"));
        assertNull(lastRequest("15001014"));
    }

    private BaseCustomDialog dialog(String tag) {
        // The cast assumes that any fragment under the tag is a BaseCustomDialog.
        BaseCustomDialog dialog = (BaseCustomDialog) main.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, dialog);
        return dialog;
    }

    private boolean visible(Class<? extends Fragment> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                // Only the first fragment of the class counts; it is visible when not hidden, and
                // a class with no fragment added gives false.
                return !fragment.isHidden();
            }
        }
        return false;
    }
}
