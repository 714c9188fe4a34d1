/*
 * Shows a dialog whose CharSequence content may carry spans, such as clickable links, plus two
 * optional text buttons, all read from a Builder at setup. Buttons take the same path as in the
 * other alert dialogs: setupButton sets the label and passes a shown flag and an optional callback
 * to setupDismissButton. The builder is finished with create() rather than build().
 */
package com.weldatra.moonlargebox.dialog;

import android.graphics.Color;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.weldatra.moonlargebox.R;

/**
 * Styled (spannable) content with up to two buttons. A button shows only when its setter was
 * called; a click dismisses the dialog and then calls the button's listener, if any.
 */
public class MoonBoxAlertSpannableDialog extends BaseCustomDialog {

    /**
     * Set only by Builder.create().
     */
    Builder builder;

    @Override
    public int dialogContentViewLayoutId() {
        return R.layout.dialog_moonbox_alert_spannable;
    }

    @Override
    public float translucentAlpha() {
        return 0.4f;
    }

    @Override
    public void setupContentView() {
        // Without a builder, the content and both buttons are left as the layout defines them.
        if (builder == null) {
            return;
        }
        TextView contentTv = findViewById(R.id.dialog_moonbox_alert_spannable_content_tv);
        contentTv.setText(builder.content);
        // Clickable spans in the content need LinkMovementMethod to receive taps.
        contentTv.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight keeps a tapped span from getting a coloured background.
        contentTv.setHighlightColor(Color.TRANSPARENT);
        setupButton((Button) findViewById(R.id.dialog_moonbox_alert_spannable_negative_btn), builder.negativeText, builder.negativeListener);
        setupButton((Button) findViewById(R.id.dialog_moonbox_alert_spannable_positive_btn), builder.positiveText, builder.positiveListener);
    }

    private void setupButton(Button button, String text, final OnDialogClickListener listener) {
        button.setText(text);
        // text is null only when the button's setter was never called, since both setters replace
        // an empty label with a default such as "取消"; a null listener means no callback is passed.
        setupDismissButton(button, text != null, listener == null ? null : v -> listener.onClick(this, v));
    }

    public static class Builder {
        /**
         * Kept as CharSequence so spans survive to setText; a String would lose them.
         */
        private CharSequence content;
        private String negativeText;
        private OnDialogClickListener negativeListener;
        private String positiveText;
        private OnDialogClickListener positiveListener;

        public Builder setContent(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder setNegativeButton(String text, OnDialogClickListener listener) {
            this.negativeText = TextUtils.isEmpty(text) ? "取消" : text;
            this.negativeListener = listener;
            return this;
        }

        public Builder setPositiveButton(String text, OnDialogClickListener listener) {
            this.positiveText = TextUtils.isEmpty(text) ? "确定" : text;
            this.positiveListener = listener;
            return this;
        }

        public MoonBoxAlertSpannableDialog create() {
            MoonBoxAlertSpannableDialog dialog = new MoonBoxAlertSpannableDialog();
            dialog.builder = this;
            return dialog;
        }
    }

    public interface OnDialogClickListener {
        void onClick(DialogFragment dialog, View view);
    }
}
