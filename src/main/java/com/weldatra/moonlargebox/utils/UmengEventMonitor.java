package com.weldatra.moonlargebox.utils;

import android.content.Context;
import android.os.Build;
import android.util.Log;

/**
 * Usage statistics events (named after the Umeng analytics events they were). No analytics SDK is
 * part of this build, so each event is written to the log, tag "UmengEvent", with its id and
 * attributes.
 */
public class UmengEventMonitor {

    private static final String TAG = "UmengEvent";

    private static void onEvent(Context context, String eventId, String attributes) {
        Log.i(TAG, eventId + (attributes == null ? "" : " " + attributes));
    }

    /**
     * One start of the app.
     */
    public static void useStatistics(Context context) {
        onEvent(context, "use", null);
    }

    /**
     * The brand and model of the phone the app runs on.
     */
    public static void mobilePhoneModelsStatistics(Context context) {
        onEvent(context, "mobile_phone_models", "brand=" + Build.BRAND + " model=" + Build.MODEL);
    }

    public static void rechargeStatistics(Context context) {
        onEvent(context, "recharge", null);
    }

    public static void certificationStatistics(Context context) {
        onEvent(context, "certification", null);
    }

    public static void guidelinesApplyUseStatistics(Context context) {
        onEvent(context, "guidelines_apply_use", null);
    }

    /**
     * A box order, with the express company of the account that placed it.
     */
    public static void subscribeGetBoxStatistics(Context context, String company) {
        onEvent(context, "subscribe_get_box", "company=" + company);
    }

    public static void bluetoothConnectStatistics(Context context, boolean success) {
        onEvent(context, "bluetooth_connect", "success=" + success);
    }

    public static void bluetoothDisConnectStatistics(Context context) {
        onEvent(context, "bluetooth_disconnect", null);
    }
}
