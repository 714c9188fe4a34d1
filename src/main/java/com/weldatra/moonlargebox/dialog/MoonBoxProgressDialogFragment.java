/*
 * A fragment version of the progress dialog, using the same layout with width and height taken
 * from two dimensions. setupContentView makes the indicator visible and onDismiss hides it. When
 * builder is non-null, its message and cancelable flag are applied. Otherwise the layout's text
 * and the default cancelable state stay.
 */
package com.weldatra.moonlargebox.dialog;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.weldatra.moonlargebox.R;
import com.wang.avi.AVLoadingIndicatorView;

public class MoonBoxProgressDialogFragment extends BaseCustomDialog {
    @BindView(R.id.avi)
    AVLoadingIndicatorView mLoading;
    @BindView(R.id.tv_loading_text)
    TextView               mTvLoadingText;
    private ProgressDialogBuilder builder;

    /**
     * Reads mLoading without a null check, so it may only run while the views are bound.
     */
    public void hideLoading() {
        mLoading.setVisibility(View.GONE);
    }

    @Override
    public void setupContentView() {
        if (builder != null) {
            mTvLoadingText.setText(builder.message);
            setCancelable(builder.cancelable);
        }
        // Runs on every setup, undoing the hide done by onDismiss.
        mLoading.setVisibility(View.VISIBLE);
    }
    @Override
    public int dialogContentViewLayoutId() {
        return R.layout.dialog_moonbox_progress;
    }

    @Override
    public float translucentAlpha() {
        return 0.4F;
    }

    @Override
    public int dialogWidth() {
        return getResources().getDimensionPixelSize(R.dimen.dialogMoonBoxWidth);
    }

    @Override
    public int dialogHeight() {
        return getResources().getDimensionPixelSize(R.dimen.dialogMoonBoxHeight);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The indicator is hidden before the base class handles the dismissal.
        hideLoading();
        super.onDismiss(dialog);
    }

    /**
     * cancelable defaults to false here, whereas PlainTextBuilder defaults to true.
     */
    public static class ProgressDialogBuilder {
        private String  message;
        private boolean cancelable = false;

    }
}
