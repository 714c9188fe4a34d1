/*
 * Builds a title-less dialog from the texts held by a Builder, then lets callers reveal the
 * negative and positive buttons after it is built. The Builder stores only the context, title and
 * content; build() passes the Builder to the private constructor, which inflates the layout and
 * copies those texts into it. Buttons are hidden until a setter shows them, and each setter
 * recomputes the divider between them.
 */
package com.weldatra.aspect.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.weldatra.moonlargebox.R;

/**
 * A title, a message and up to two buttons. Made by {@link Builder}; the buttons are added on the
 * dialog, and a tap on either closes the dialog before its listener runs.
 */
public class AspectAlertDialog extends Dialog {

    private final TextView mTitleTv;
    private final TextView mContentTv;
    private final TextView mNegativeTv;
    private final TextView mPositiveTv;
    private final View mDividerV;

    private AspectAlertDialog(Builder builder) {
        super(builder.mContext);
        // The feature request has to come before setContentView, because Android refuses window
        // features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.aspect_dialog_alert);
        Window window = getWindow();
        if (window != null) {
            // With a transparent window background only the layout's own drawing shows, without
            // the default dialog frame around it.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        mTitleTv = findViewById(R.id.aspect_dialog_alert_title_tv);
        mContentTv = findViewById(R.id.aspect_dialog_alert_content_tv);
        mNegativeTv = findViewById(R.id.aspect_dialog_alert_negative_tv);
        mPositiveTv = findViewById(R.id.aspect_dialog_alert_positive_tv);
        mDividerV = findViewById(R.id.aspect_dialog_alert_divider_v);

        mTitleTv.setText(builder.mTitle);
        // Only a null title hides the title view; an empty string still leaves it visible, with no
        // text.
        mTitleTv.setVisibility(builder.mTitle == null ? View.GONE : View.VISIBLE);
        mContentTv.setText(builder.mContent);
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        setButton(mNegativeTv, text, listener);
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        setButton(mPositiveTv, text, listener);
    }

    /**
     * The click wrapper is made for each call, so setting the same button twice replaces its
     * earlier listener, and a null listener still closes the dialog.
     */
    private void setButton(TextView button, String text, final View.OnClickListener listener) {
        button.setText(text);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        // Recomputed on every call, so the order of adding does not matter: positive alone gives
        // GONE, and adding negative afterwards turns the divider VISIBLE.
        boolean both = mNegativeTv.getVisibility() == View.VISIBLE && mPositiveTv.getVisibility() == View.VISIBLE;
        mDividerV.setVisibility(both ? View.VISIBLE : View.GONE);
    }

    public static class Builder {

        private final Context mContext;
        private String mTitle;
        private String mContent;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setContent(String content) {
            mContent = content;
            return this;
        }

        public AspectAlertDialog build() {
            return new AspectAlertDialog(this);
        }
    }
}
