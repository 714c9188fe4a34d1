package com.weldatra.moonlargebox.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's fragment dialogs. It inflates dialogContentViewLayoutId(), binds the
 * subclass's ButterKnife fields to it, then calls setupContentView(). The window gets a
 * transparent background, the size, gravity, offset and animation the subclass asks for, and
 * translucentAlpha() as its dim amount.
 */
public abstract class BaseCustomDialog extends DialogFragment {

    private Unbinder mUnbinder;
    private View mContentView;

    /**
     * Layout of the dialog content.
     */
    public abstract int dialogContentViewLayoutId();

    /**
     * Dim amount behind the dialog, 0 (none) to 1 (black).
     */
    public abstract float translucentAlpha();

    /**
     * Called once the content is inflated and bound.
     */
    public abstract void setupContentView();

    /**
     * Window width in pixels or a LayoutParams constant. Default: 80% of the screen width.
     */
    public int dialogWidth() {
        return (int) (getResources().getDisplayMetrics().widthPixels * 0.8f);
    }

    /**
     * Window height in pixels or a LayoutParams constant.
     */
    public int dialogHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    public int dialogGravity() {
        return Gravity.CENTER;
    }

    /**
     * Window animation style; 0 keeps the default.
     */
    protected int windowAnimationStyle() {
        return 0;
    }

    /**
     * The DialogFragment style the dialog is created with.
     */
    public int dialogConfigValue() {
        return DialogFragment.STYLE_NO_TITLE;
    }

    /**
     * Horizontal offset of the window from its gravity position, in pixels.
     */
    public int x() {
        return 0;
    }

    public boolean isShowing() {
        return getDialog() != null && getDialog().isShowing();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(dialogConfigValue(), 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(dialogContentViewLayoutId(), container, false);
        mContentView = view;
        mUnbinder = ButterKnife.bind(this, view);
        setupContentView();
        return view;
    }

    /**
     * Hides the button when it is not to be shown; else a click dismisses the dialog and then calls
     * then, if any.
     */
    protected void setupDismissButton(View button, boolean shown, final View.OnClickListener then) {
        if (!shown) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (then != null) {
                    then.onClick(v);
                }
            }
        });
    }

    /**
     * Finds a view in the content, for dialogs without ButterKnife bindings. Valid from
     * setupContentView() on.
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewById(@IdRes int id) {
        return mContentView == null ? null : (T) mContentView.findViewById(id);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window == null) {
            return;
        }
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams attrs = window.getAttributes();
        attrs.width = dialogWidth();
        attrs.height = dialogHeight();
        attrs.gravity = dialogGravity();
        attrs.x = x();
        attrs.dimAmount = translucentAlpha();
        if (windowAnimationStyle() != 0) {
            attrs.windowAnimations = windowAnimationStyle();
        }
        window.setAttributes(attrs);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }
}
