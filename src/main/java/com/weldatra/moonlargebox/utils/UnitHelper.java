package com.weldatra.moonlargebox.utils;

import android.content.Context;

public class UnitHelper {

    /**
     * dp to pixels for the context's display, rounded.
     */
    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
