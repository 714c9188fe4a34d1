package com.weldatra.http.utils;

import android.util.Log;

/**
 * Log lines of the app's requests and payments under one tag.
 */
public class LogUtils {

    private static final String TAG = "MoonBoxHttp";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
