package com.weldatra.moonlargebox.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtils {

    /**
     * A short toast near the bottom of the screen. A null context (getActivity() of a fragment whose
     * request answered after it was detached) shows nothing.
     */
    public static void showCommonToastFromBottom(Context context, String msg) {
        if (context == null) {
            return;
        }
        Toast toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 150);
        toast.show();
    }
}
