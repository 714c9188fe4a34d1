/*
 * Shows an alert whose title, message and two button labels come from a MoonBoxAlertDialogBuilder
 * read at setup time. Each button goes through setupButton, which sets its label and hands it to
 * setupDismissButton with a shown flag and an optional click callback that receives this dialog.
 */
package com.weldatra.moonlargebox.dialog;

import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.weldatra.moonlargebox.R;

/**
 * Title, message and up to two buttons. A button shows only when its setter was called; a click
 * dismisses the dialog and then calls the button's listener, if any.
 */
public class MoonBoxAlertDialog extends BaseCustomDialog {

    /**
     * Set only by MoonBoxAlertDialogBuilder.build().
     */
    MoonBoxAlertDialogBuilder builder;

    @Override
    public int dialogContentViewLayoutId() {
        return R.layout.dialog_moonbox_alert;
    }

    @Override
    public float translucentAlpha() {
        return 0.4f;
    }

    @Override
    public void setupContentView() {
        // Without a builder nothing is filled in and neither button is passed to
        // setupDismissButton.
        if (builder == null) {
            return;
        }
        TextView titleTv = findViewById(R.id.dialog_moonbox_alert_title_tv);
        TextView messageTv = findViewById(R.id.dialog_moonbox_alert_message_tv);
        titleTv.setText(builder.title);
        // The title row collapses when the title is null or empty; the message is set either way,
        // so an unset message leaves its text view empty.
        titleTv.setVisibility(TextUtils.isEmpty(builder.title) ? View.GONE : View.VISIBLE);
        messageTv.setText(builder.message);
        setupButton((Button) findViewById(R.id.dialog_moonbox_alert_negative_btn), builder.negativeText, builder.negativeListener);
        setupButton((Button) findViewById(R.id.dialog_moonbox_alert_positive_btn), builder.positiveText, builder.positiveListener);
    }

    private void setupButton(Button button, String text, final ButtonClickListener listener) {
        button.setText(text);
        // The flag is text != null, which holds only after the button's setter ran, since both
        // setters turn an empty label into a default. Inside the lambda, this is the dialog, so
        // the listener gets the MoonBoxAlertDialog itself; with no listener, null is passed
        // instead of a wrapper.
        setupDismissButton(button, text != null, listener == null ? null : v -> listener.onClick(this, v));
    }

    /**
     * build() hands this builder to the dialog, so later setter calls still show at setup.
     */
    public static class MoonBoxAlertDialogBuilder {
        private String title;
        private String message;
        private String positiveText;
        private ButtonClickListener positiveListener;
        private String negativeText;
        private ButtonClickListener negativeListener;

        public MoonBoxAlertDialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public MoonBoxAlertDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * A null listener makes the button only close the dialog.
         */
        public MoonBoxAlertDialogBuilder setPositiveButton(String text, ButtonClickListener listener) {
            this.positiveText = TextUtils.isEmpty(text) ? "确定" : text;
            this.positiveListener = listener;
            return this;
        }

        public MoonBoxAlertDialogBuilder setNegativeButton(String text, ButtonClickListener listener) {
            // An empty or null label falls back to "取消", just as the positive one falls back to
            // "确定".
            this.negativeText = TextUtils.isEmpty(text) ? "取消" : text;
            this.negativeListener = listener;
            return this;
        }

        public MoonBoxAlertDialog build() {
            MoonBoxAlertDialog dialog = new MoonBoxAlertDialog();
            dialog.builder = this;
            return dialog;
        }
    }

    public interface ButtonClickListener {
        void onClick(DialogFragment dialog, View view);
    }
}
