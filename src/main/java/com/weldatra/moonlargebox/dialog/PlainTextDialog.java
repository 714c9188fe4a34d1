/*
 * Shows a title, a message and up to two text buttons, set up through PlainTextBuilder and applied
 * in setupContentView. A button appears only when its listener is non-null, and the whole button
 * row is hidden when both listeners are null. An empty title hides the title view. A button click
 * only passes this dialog to its listener, so closing is up to the listener. Without a builder
 * nothing changes, and the layout's defaults stay.
 */
package com.weldatra.moonlargebox.dialog;

import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.weldatra.basics.view.alpha.AlphaTextView;
import com.weldatra.moonlargebox.R;

public class PlainTextDialog extends BaseCustomDialog {

    @BindView(R.id.tv_title)
    TextView        mTvTitle;
    @BindView(R.id.tv_message)
    TextView        mTvMessage;
    @BindView(R.id.tv_positive)
    AlphaTextView   mTvPositive;
    @BindView(R.id.tv_negative)
    AlphaTextView   mTvNegative;
    @BindView(R.id.ll_btn)
    View            mLayoutBtn;
    /**
     * Set by build(), and it is the builder object itself rather than a copy.
     */
    private PlainTextBuilder builder;

    @Override
    public int dialogContentViewLayoutId() {
        return R.layout.dialog_plain_text;
    }

    @Override
    public void setupContentView() {
        if (builder != null) {
            // The text is set before the empty check, so a null or empty title still replaces any
            // layout text before the view is hidden.
            mTvTitle.setText(builder.title);
            if (TextUtils.isEmpty(builder.title)) {
                mTvTitle.setVisibility(View.GONE);
            }
            mTvMessage.setText(builder.message);

            // The builder defaults cancelable to true, so back presses and outside taps close this
            // dialog unless that is turned off.
            setCancelable(builder.cancelable);

            // Visibility follows the listener, not the text. A listener with null text shows an
            // empty button, and text without a listener shows nothing.
            if (builder.negativeListener != null) {
                mTvNegative.setText(builder.negativeText);
                mTvNegative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        builder.negativeListener.onClick(PlainTextDialog.this);
                    }
                });
            } else {
                mTvNegative.setVisibility(View.GONE);
            }

            if (builder.positiveListener != null) {
                mTvPositive.setText(builder.positiveText);
                mTvPositive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        builder.positiveListener.onClick(PlainTextDialog.this);
                    }
                });
            } else {
                mTvPositive.setVisibility(View.GONE);
            }

            // With neither listener both buttons are already gone, and hiding the row too takes
            // its container out of the layout.
            if (builder.positiveListener == null && builder.negativeListener == null) {
                mLayoutBtn.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public float translucentAlpha() {
        return 0.4F;
    }

    /**
     * Every setter returns this and checks nothing. Unlike the other builders in this package, it
     * fills in no default button text.
     */
    public static class PlainTextBuilder {
        private String            title;
        private String            message;
        private String            negativeText;
        private String            positiveText;
        private boolean           cancelable = true;
        private OnDialogClickListener positiveListener;
        private OnDialogClickListener negativeListener;

        public PlainTextBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public PlainTextBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * The text is stored as given. Passing null as the listener hides this button.
         */
        public PlainTextBuilder setNegativeButton(String text, OnDialogClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public PlainTextBuilder setPositiveButton(String text, OnDialogClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public PlainTextBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * The dialog keeps a reference to this builder, so setter calls made later but before
         * setup still take effect.
         */
        public PlainTextDialog build() {
            PlainTextDialog dialog = new PlainTextDialog();
            dialog.builder = this;
            return dialog;
        }
    }

    /**
     * Receives only the dialog, not the clicked view as the other dialogs' listeners in this
     * package do.
     */
    public interface OnDialogClickListener {
        void onClick(DialogFragment dialog);
    }
}
