package com.weldatra.moonlargebox.view.loader;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weldatra.loader.Viewport;
import com.weldatra.moonlargebox.R;

/**
 * A progress spinner over the list while its data loads.
 */
public class ViewportLoading extends Viewport {

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.view_viewport_loading, container, false);
    }
}
