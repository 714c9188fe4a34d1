package com.weldatra.moonlargebox.app.main;

import android.Manifest;

import com.weldatra.basics.utils.SpUtils;
import com.weldatra.moonlargebox.ServerTest;
import com.weldatra.moonlargebox.utils.CacheDataManager;
import com.weldatra.moonlargebox.utils.UpdateManager;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.Req;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the main screen's tests: MainActivity as the app starts it after login (location granted), destroyed
 * after each test so its tabs stop listening to the app's event bus.
 */
public abstract class MainTabsTest extends ServerTest {

    protected ActivityController<MainActivity> controller;
    protected MainActivity main;

    /** Signs the account in and starts the main screen; returns once its account answer (or failure) is in. */
    protected MainActivity launchMain(String mobile) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_WIFI_STATE);
        signIn(mobile);
        CacheDataManager.getInstance().exitLoginStatus();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        waitUntil(() -> CacheDataManager.getInstance().getAccountInfo() != null || ShadowToast.shownToastCount() > 0);
        return main;
    }

    /** Taps a tab and waits for the answers that it and the launch asked for. */
    protected void tab(int id) {
        main.findViewById(id).performClick();
        waitForAnswers();
    }

    /**
     * The last request of an API code sent with this test's token: screens that other tests leave behind still
     * answer the app's event bus, with their own.
     */
    protected Req lastRequest(String api) {
        String token = SpUtils.getString(app, "sp_token");
        List<Req> requests = server.requests();
        for (int i = requests.size() - 1; i >= 0; i--) {
            if (requests.get(i).api.equals(api) && token.equals(requests.get(i).token)) {
                return requests.get(i);
            }
        }
        return null;
    }

    @After
    public void closeMain() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        UpdateManager.getInstance().setNeedCheck(false);
        UpdateManager.getInstance().setUpdate(null);
    }
}
