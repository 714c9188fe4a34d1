package com.weldatra.moonlargebox;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** The texts a user sees under a view: every shown TextView's text (hints of empty fields left out), one a line. */
public final class ScreenTexts {

    private ScreenTexts() {
    }

    public static String of(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), sb);
            }
        }
    }
}
