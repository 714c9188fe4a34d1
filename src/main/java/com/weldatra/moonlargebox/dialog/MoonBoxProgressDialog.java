/*
 * A plain Dialog, not a fragment, that shows a loading indicator and an optional text in a square
 * window. The constructor inflates the layout, binds the views, makes the background transparent,
 * sizes both sides from one dimension and sets the dim to 0.4. show and dismiss make the indicator
 * visible or gone, then hand over to Dialog.
 */
package com.weldatra.moonlargebox.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.weldatra.moonlargebox.R;
import com.wang.avi.AVLoadingIndicatorView;

public class MoonBoxProgressDialog extends Dialog {
    @BindView(R.id.avi)
    AVLoadingIndicatorView mLoading;
    @BindView(R.id.tv_loading_text)
    TextView               mTvLoadingText;

    public MoonBoxProgressDialog(@NonNull Context context) {
        super(context);

        setContentView(R.layout.dialog_moonbox_progress);
        // Binding must follow setContentView, because the views are looked up in the content that
        // call has just set.
        ButterKnife.bind(this);

        // transparent window background
        Window window = getWindow();

        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // dialog size
        int size = getContext().getResources().getDimensionPixelSize(R.dimen.dialogMoonBoxWidth);
        // Width and height use the same dimension, which gives a square window.
        window.setLayout(size, size);

        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        WindowManager.LayoutParams attrs = window.getAttributes();
        // dimAmount runs from 0 (no dimming) to 1 (fully dark), so 0.4 darkens what lies behind
        // partly.
        attrs.dimAmount = 0.4F;
        window.setAttributes(attrs);
    }

    private void hideLoading() {
        // Null-checked, so this does nothing when the view fields are unset.
        if (mLoading != null) {
            mLoading.setVisibility(View.GONE);
        }
    }

    private void showLoading() {
        if (mLoading != null) {
            mLoading.setVisibility(View.VISIBLE);
        }
    }

    public void setLoadingText(String text) {
        if (mTvLoadingText != null) {
            mTvLoadingText.setText(text);
        }
    }

    @Override
    public void dismiss() {
        // The indicator is hidden on every dismiss and made visible again on every show, so a
        // reused instance keeps it in step with the window.
        hideLoading();
        super.dismiss();
    }

    @Override
    public void show() {
        showLoading();
        super.show();
    }
}
