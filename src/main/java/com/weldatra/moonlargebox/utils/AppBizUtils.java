package com.weldatra.moonlargebox.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.weldatra.basics.utils.ActivityStackManager;
import com.weldatra.moonlargebox.app.launcher.LauncherActivity;

/**
 * Leaving and restarting the app. The process is not killed: closing every screen ends the app.
 */
public class AppBizUtils {

    /**
     * Closes every open screen, wherever it is called from (e.g. a dialog with only a Context).
     */
    public static void anyPlaceExitApp(Context context) {
        ActivityStackManager.getInstance().finishAllActivityByWhitelist();
    }

    /**
     * Closes the activity and every other open screen.
     */
    public static void exitApp(Activity activity) {
        activity.finish();
        ActivityStackManager.getInstance().finishAllActivityByWhitelist();
    }

    /**
     * Starts the app again from its launcher screen in a fresh task, closing every other screen.
     */
    public static void restartApp(Activity activity) {
        Intent intent = new Intent(activity, LauncherActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        ActivityStackManager.getInstance().finishAllActivityByWhitelist(LauncherActivity.class);
    }
}
