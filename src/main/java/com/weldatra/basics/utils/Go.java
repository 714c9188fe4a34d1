/*
 * Starts activities with one shared slide transition: the new screen comes in from the right while
 * the current one leaves to the left. The Class overloads build an explicit Intent and delegate to
 * the Intent versions. The for-result start repeats the transition call on its own, because it
 * does not pass through startActivity.
 */
package com.weldatra.basics.utils;

import android.app.Activity;
import android.content.Intent;

import com.weldatra.moonlargebox.R;

/**
 * Starts screens with the slide-in transition.
 */
public final class Go {

    private Go() {
    }

    public static void startActivity(Activity activity, Intent intent) {
        activity.startActivity(intent);
        // The override applies to the transition just started, so it has to follow the start call.
        activity.overridePendingTransition(R.anim.basics_slide_in_right, R.anim.basics_slide_out_left);
    }

    public static void startActivity(Activity activity, Class<?> activityClass) {
        startActivity(activity, new Intent(activity, activityClass));
    }

    /**
     * Starts the screen and finishes the current one.
     */
    public static void startActivityAndFinishSelf(Activity activity, Intent intent) {
        startActivity(activity, intent);
        // The finish comes after the start, so the current screen is closed only once the next one
        // has been launched.
        activity.finish();
    }

    public static void startActivityAndFinishSelf(Activity activity, Class<?> activityClass) {
        startActivityAndFinishSelf(activity, new Intent(activity, activityClass));
    }

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.basics_slide_in_right, R.anim.basics_slide_out_left);
    }
}
