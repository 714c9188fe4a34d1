package com.weldatra.loader;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps a {@link Loader} per target view and switches what the target shows: one of its
 * viewports, or the target itself.
 */
public class LoadingHelper {

    private static final LoadingHelper HELPER = new LoadingHelper();

    private final Map<View, Loader> mLoaders = new HashMap<>();

    private LoadingHelper() {
    }

    public static LoadingHelper getHelper() {
        return HELPER;
    }

    /**
     * Lays the loader's viewports over the target and shows its default viewport at once; it
     * stays up until another viewport or the content is shown.
     */
    public void register(View target, Loader loader) {
        Loader old = mLoaders.put(target, loader);
        if (old != null && old != loader) {
            old.detach();
        }
        loader.attach();
        loader.showDefault();
    }

    /**
     * Forgets the target's loader and shows the target again.
     */
    public void unRegister(View target) {
        Loader loader = mLoaders.remove(target);
        if (loader != null) {
            loader.detach();
        }
    }

    /**
     * Shows the target's viewport of the given class; nothing happens for a target that is not
     * registered.
     */
    public void showViewport(View target, Class<? extends Viewport> viewportClass) {
        Loader loader = mLoaders.get(target);
        if (loader != null) {
            loader.show(viewportClass);
        }
    }

    /**
     * Hides the viewports and shows the target's own content.
     */
    public void showSuccess(View target) {
        Loader loader = mLoaders.get(target);
        if (loader != null) {
            loader.showSuccess();
        }
    }
}
