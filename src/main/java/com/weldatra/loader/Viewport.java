package com.weldatra.loader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * One state a {@link Loader} can lay over its target view (loading, empty, error, ...).
 * Subclasses create their view in {@link #onCreateView}; the loader creates it once, when the
 * loader is registered with {@link LoadingHelper}, and afterwards only shows or hides it.
 * {@link LoadingHelper#showViewport} finds a viewport by its class.
 */
public abstract class Viewport {

    private View mView;

    /**
     * Creates this viewport's view. Called once, from {@link LoadingHelper#register}; the returned
     * view must not be attached (the loader adds it over the target, filling the target's area).
     *
     * @param inflater  inflater of the target's context
     * @param container the frame that holds the target and the viewports; use it only as the
     *                  parent for inflating, with attachToRoot=false
     */
    protected abstract View onCreateView(LayoutInflater inflater, ViewGroup container);

    /**
     * The view made by {@link #onCreateView}, or null before the loader is registered.
     */
    public View getView() {
        return mView;
    }

    /**
     * The context of the view, or null before the loader is registered.
     */
    public Context getContext() {
        return mView == null ? null : mView.getContext();
    }

    View createView(LayoutInflater inflater, ViewGroup container) {
        if (mView == null) {
            mView = onCreateView(inflater, container);
        }
        return mView;
    }
}
