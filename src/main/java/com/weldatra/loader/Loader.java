package com.weldatra.loader;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The viewports of one target view. Built with {@link Builder} and handed to
 * {@link LoadingHelper#register}, which lays the viewports over the target: the target is moved
 * into a frame that takes its place in its parent, so a viewport covers the target only, not the
 * page.
 */
public class Loader {

    private final View mTarget;
    private final List<Viewport> mViewports;
    private final Class<? extends Viewport> mDefaultViewport;
    private FrameLayout mFrame;

    private Loader(Builder builder) {
        mTarget = builder.mTarget;
        mViewports = builder.mViewports;
        mDefaultViewport = builder.mDefaultViewport;
    }

    /**
     * Wraps the target in a frame (once) and adds the viewports' views to it, hidden.
     */
    void attach() {
        if (mFrame == null) {
            mFrame = new FrameLayout(mTarget.getContext());
            ViewGroup parent = (ViewGroup) mTarget.getParent();
            if (parent != null) {
                int index = parent.indexOfChild(mTarget);
                ViewGroup.LayoutParams params = mTarget.getLayoutParams();
                parent.removeViewAt(index);
                parent.addView(mFrame, index, params);
            }
            mFrame.addView(mTarget, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        LayoutInflater inflater = LayoutInflater.from(mTarget.getContext());
        for (Viewport viewport : mViewports) {
            View view = viewport.createView(inflater, mFrame);
            if (view.getParent() == null) {
                view.setVisibility(View.GONE);
                mFrame.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
    }

    /**
     * Shows the default viewport, if one was set.
     */
    void showDefault() {
        if (mDefaultViewport != null) {
            show(mDefaultViewport);
        }
    }

    /**
     * Shows the viewport of the given class over the hidden target; the others are hidden.
     */
    void show(Class<? extends Viewport> viewportClass) {
        mTarget.setVisibility(View.INVISIBLE);
        for (Viewport viewport : mViewports) {
            View view = viewport.getView();
            if (view != null) {
                view.setVisibility(viewport.getClass() == viewportClass ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Hides every viewport and shows the target again.
     */
    void showSuccess() {
        for (Viewport viewport : mViewports) {
            View view = viewport.getView();
            if (view != null) {
                view.setVisibility(View.GONE);
            }
        }
        mTarget.setVisibility(View.VISIBLE);
    }

    /**
     * Removes the viewports' views and leaves the target showing.
     */
    void detach() {
        showSuccess();
        if (mFrame != null) {
            for (Viewport viewport : mViewports) {
                View view = viewport.getView();
                if (view != null && view.getParent() == mFrame) {
                    mFrame.removeView(view);
                }
            }
        }
    }

    public static class Builder {

        private final View mTarget;
        private final List<Viewport> mViewports = new ArrayList<>();
        private Class<? extends Viewport> mDefaultViewport;

        /**
         * @param target the view the viewports cover; it must sit in its parent when the loader
         *               is registered
         */
        public Builder(View target) {
            mTarget = target;
        }

        public Builder addViewport(Viewport viewport) {
            mViewports.add(viewport);
            return this;
        }

        /**
         * The viewport shown as soon as the loader is registered.
         */
        public Builder setDefaultViewport(Class<? extends Viewport> viewportClass) {
            mDefaultViewport = viewportClass;
            return this;
        }

        public Loader build() {
            return new Loader(this);
        }
    }
}
