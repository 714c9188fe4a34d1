/*
 * Shows an alert with a title, content and two image buttons, all read from a Builder when the
 * view is set up. Each button is given its drawable and passed to setupDismissButton with a shown
 * flag and, when a listener exists, a callback that hands this dialog to it.
 */
package com.weldatra.moonlargebox.dialog;

import android.support.annotation.DrawableRes;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.weldatra.moonlargebox.R;

/**
 * Title and content with two image buttons. A button shows only when its setter was called; a
 * click dismisses the dialog and then calls the button's listener, if any.
 */
public class MoonBoxAlertNewDialog extends BaseCustomDialog {

    /**
     * Set only by Builder.build().
     */
    Builder builder;

    @Override
    public int dialogContentViewLayoutId() {
        return R.layout.dialog_moonbox_alert_new;
    }

    @Override
    public float translucentAlpha() {
        return 0.4f;
    }

    @Override
    public void setupContentView() {
        // A dialog not created by build() skips all setup, leaving both image buttons as the
        // layout defines them.
        if (builder == null) {
            return;
        }
        TextView titleTv = findViewById(R.id.dialog_moonbox_alert_new_title_tv);
        titleTv.setText(builder.title);
        titleTv.setVisibility(TextUtils.isEmpty(builder.title) ? View.GONE : View.VISIBLE);
        TextView contentTv = findViewById(R.id.dialog_moonbox_alert_new_content_tv);
        contentTv.setText(builder.content);
        setupButton((ImageButton) findViewById(R.id.dialog_moonbox_alert_new_negative_ib), builder.negativeImage, builder.negativeListener);
        setupButton((ImageButton) findViewById(R.id.dialog_moonbox_alert_new_positive_ib), builder.positiveImage, builder.positiveListener);
    }

    private void setupButton(ImageButton button, int image, final OnButtonClickListener listener) {
        button.setImageResource(image);
        // A drawable id of 0 counts as unset, which is the field default when the setter was never
        // called; passing 0 to a setter therefore also leaves that button flagged as not shown.
        setupDismissButton(button, image != 0, listener == null ? null : v -> listener.onButtonClick(this, v));
    }

    public static class Builder {
        private String title;
        private String content;
        /**
         * Drawable resource id; 0 until setNegativeButton is called.
         */
        private int negativeImage;
        private OnButtonClickListener negativeListener;
        private int positiveImage;
        private OnButtonClickListener positiveListener;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        /**
         * Unlike the text dialogs there is no fallback here: the image id is stored as given, so a
         * button is flagged as shown only when a non-zero id is passed.
         */
        public Builder setNegativeButton(@DrawableRes int image, OnButtonClickListener listener) {
            this.negativeImage = image;
            this.negativeListener = listener;
            return this;
        }

        public Builder setPositiveButton(@DrawableRes int image, OnButtonClickListener listener) {
            this.positiveImage = image;
            this.positiveListener = listener;
            return this;
        }

        /**
         * Stores the builder itself, so setter calls made before the dialog is set up still apply.
         */
        public MoonBoxAlertNewDialog build() {
            MoonBoxAlertNewDialog dialog = new MoonBoxAlertNewDialog();
            dialog.builder = this;
            return dialog;
        }
    }

    public interface OnButtonClickListener {
        void onButtonClick(DialogFragment dialog, View view);
    }
}
