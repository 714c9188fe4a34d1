/*
 * Shows a message as a short system toast through one static call; the class cannot be
 * instantiated.
 */
package com.weldatra.aspect;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts.
 */
public final class Toasts {

    private Toasts() {
    }

    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
