package com.weldatra.moonlargebox.view.loader;

import android.view.View;

/**
 * Click on an error or empty viewport, e.g. to retry loading.
 */
public interface ViewportClickListener {
    void onViewportClick(View view);
}
