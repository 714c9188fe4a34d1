/*
 * Builder setters only record values, and build does all the work. It inflates the layout, creates
 * the window with the recorded size and focus, and applies an animation style if one was set.
 * Last, it gives the listener the inflated content.
 */
package com.weldatra.moonlargebox.app.popup;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.StyleRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A drop-down menu window built from a layout. The Builder inflates the layout and hands the
 * inflated content to the ChildViewListener, which wires up the menu items.
 */
public class MoreMenuPopupWindow extends PopupWindow {

    /**
     * Private, so windows come only from Builder.build.
     */
    private MoreMenuPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    public interface ChildViewListener {
        void getChildView(View contentView, int layoutResId);
    }

    public static class Builder {
        private Context context;
        private int layoutResId;
        /**
         * Both stay 0 until setSize is called.
         */
        private int width;
        private int height;
        /**
         * -1 marks that no style was chosen, which leaves the window's default animation.
         */
        private int animationStyle = -1;
        private boolean focusable;
        private ChildViewListener childViewListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContentView(@LayoutRes int layoutResId) {
            this.layoutResId = layoutResId;
            return this;
        }

        public Builder setSize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setAnimationStyle(@StyleRes int animationStyle) {
            this.animationStyle = animationStyle;
            return this;
        }

        public Builder setChildViewListener(ChildViewListener childViewListener) {
            this.childViewListener = childViewListener;
            return this;
        }

        public Builder setFocusable(boolean focusable) {
            this.focusable = focusable;
            return this;
        }

        public MoreMenuPopupWindow build() {
            // Inflated with no parent, so the root's layout attributes are ignored and the window
            // size comes only from setSize. Without setContentView the id is 0 and inflation
            // fails.
            View contentView = LayoutInflater.from(context).inflate(layoutResId, null);
            MoreMenuPopupWindow window = new MoreMenuPopupWindow(contentView, width, height, focusable);
            if (animationStyle != -1) {
                window.setAnimationStyle(animationStyle);
            }
            if (childViewListener != null) {
                // Called after the window exists, and passed the layout id so that one listener
                // can tell several layouts apart.
                childViewListener.getChildView(contentView, layoutResId);
            }
            return window;
        }
    }
}
