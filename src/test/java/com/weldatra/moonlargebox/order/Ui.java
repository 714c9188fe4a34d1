package com.weldatra.moonlargebox.order;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;

import com.weldatra.moonlargebox.Views;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** What the order tests do on screens beyond {@link Views}: lay them out long, find a row, tap a text or a list item. */
final class Ui {

    private Ui() {
    }

    /** Lays the window out as a long phone screen, so lists bind all their rows. */
    static View layout(View root) {
        return Views.layout(root, 6000);
    }

    static View layout(Activity activity) {
        return layout(activity.getWindow().getDecorView());
    }

    /** The list row that shows the text. */
    static View row(View root, String text) {
        View view = Views.find(layout(root), text);
        assertNotNull("no \"" + text + "\" in:\n" + Views.texts(root), view);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Taps the text: the nearest view holding it that reacts to a tap. */
    static void click(View root, String text) {
        View view = Views.find(layout(root), text);
        assertNotNull("no \"" + text + "\" in:\n" + Views.texts(root), view);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            if (view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
