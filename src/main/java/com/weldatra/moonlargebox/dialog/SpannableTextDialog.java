/*
 * Shows a title, a body and one OK button, set up through SpannableTextBuilder and applied in
 * setupContentView. A non-empty spannable message takes precedence over the plain message, and
 * LinkMovementMethod makes the spans in it clickable. Otherwise the plain message text is used.
 * The OK button passes the dialog and the view to okListener and never dismisses by itself.
 */
package com.weldatra.moonlargebox.dialog;

import android.graphics.Color;
import android.support.v4.app.DialogFragment;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.weldatra.basics.view.alpha.AlphaButton;
import com.weldatra.moonlargebox.R;

public class SpannableTextDialog extends BaseCustomDialog {
    @BindView(R.id.tv_title)
    TextView            mTvTitle;
    @BindView(R.id.tv_content)
    TextView            mTvContent;
    @BindView(R.id.abtn_ok)
    AlphaButton         mAbtnOk;
    /**
     * Set by build(). When it is null, setupContentView leaves the layout as it is.
     */
    SpannableTextBuilder builder;

    @Override
    public int dialogContentViewLayoutId() {
        return R.layout.dialog_spnannable_text;
    }

    @Override
    public void setupContentView() {
        if (builder != null) {
            mTvTitle.setText(builder.title);
            // isEmpty accepts any CharSequence, so a SpannableStringBuilder of length 0 counts as
            // empty and the plain message is shown instead.
            if (!TextUtils.isEmpty(builder.spannableMessage)) {
                mTvContent.setText(builder.spannableMessage);
                // LinkMovementMethod makes ClickableSpan entries react to taps; without it they
                // are drawn but ignore clicks.
                mTvContent.setMovementMethod(LinkMovementMethod.getInstance());
                mTvContent.setHighlightColor(Color.parseColor("#00000000"));   //make the special span background transparent
            } else {
                mTvContent.setText(builder.message);
            }

            mAbtnOk.setText(builder.okText);
            mAbtnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // okListener is called with no null check, so setOkButton must receive a
                    // listener before the dialog is set up.
                    builder.okListener.onOkClick(SpannableTextDialog.this, v);
                }
            });
        }
    }

    @Override
    public float translucentAlpha() {
        return 0.4F;
    }

    /**
     * The setters return this and may be called in any order before setup.
     */
    public static class SpannableTextBuilder {
        private String              title;
        private String              message;
        private SpannableStringBuilder   spannableMessage;
        private String              okText;
        private OnOkClickListener okListener;

        public SpannableTextBuilder setSpannableMessage(SpannableStringBuilder spannableMessage) {
            this.spannableMessage = spannableMessage;
            return this;
        }

        public SpannableTextBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public SpannableTextBuilder setOkButton(String text, OnOkClickListener listener) {
            // Null or empty text falls back to a fixed default label.
            this.okText = TextUtils.isEmpty(text) ? "确定" : text;
            this.okListener = listener;
            return this;
        }

        public SpannableTextDialog build() {
            SpannableTextDialog dialog = new SpannableTextDialog();
            dialog.builder = this;
            return dialog;
        }
    }

    public interface OnOkClickListener {
        void onOkClick(DialogFragment dialog, View view);
    }
}
