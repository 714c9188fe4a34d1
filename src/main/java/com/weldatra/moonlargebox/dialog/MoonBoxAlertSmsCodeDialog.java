/*
 * Shows an SMS-code entry dialog configured by a Builder, with a resend link whose countdown runs
 * on a main-thread Handler. startCountdown resets mSecondsLeft from the builder and runs mTick,
 * which reposts itself once a second until the count reaches zero and then re-enables resend.
 * setupContentView starts the first countdown and each resend click starts another; onDestroyView
 * removes the pending tick. Every clickable view reports the trimmed code from getSmsCode along
 * with the dialog and the clicked view.
 */
package com.weldatra.moonlargebox.dialog;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.weldatra.moonlargebox.R;

/**
 * Asks for the SMS code that was just sent. Resend stays disabled while the countdown runs; it
 * starts when the dialog shows and again on each resend. Confirm hands the typed code to its
 * listener without dismissing, so the caller closes the dialog once the code is accepted.
 */
public class MoonBoxAlertSmsCodeDialog extends BaseCustomDialog {

    /**
     * Set only by Builder.build().
     */
    Builder builder;

    /**
     * Bound to the main looper, so each tick updates the text view on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Seconds still to show; mTick shows the value and then decrements it.
     */
    private int mSecondsLeft;
    private TextView mResendTv;
    private EditText mCodeEt;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // With countdownSeconds 3, the text reads 3, then 2, then 1 at one-second steps; a
            // second later the count is 0 and resend is enabled, so resend stays off for three
            // seconds. A count of 0 or below enables resend on the first run.
            if (mSecondsLeft > 0) {
                mResendTv.setEnabled(false);
                mResendTv.setText(mSecondsLeft + "秒后重新发送");
                mSecondsLeft--;
                mHandler.postDelayed(this, 1000);
            } else {
                mResendTv.setEnabled(true);
                mResendTv.setText("重新发送");
            }
        }
    };

    @Override
    public int dialogContentViewLayoutId() {
        return R.layout.dialog_moonbox_alert_sms_code;
    }

    @Override
    public float translucentAlpha() {
        return 0.4f;
    }

    @Override
    public void setupContentView() {
        // Without a builder the views are not looked up and no countdown starts.
        if (builder == null) {
            return;
        }
        // Defaults to true because the builder field starts as true.
        setCancelable(builder.cancelable);
        TextView titleTv = findViewById(R.id.dialog_moonbox_alert_sms_code_title_tv);
        titleTv.setText(builder.title);
        titleTv.setVisibility(TextUtils.isEmpty(builder.title) ? View.GONE : View.VISIBLE);
        TextView contentTv = findViewById(R.id.dialog_moonbox_alert_sms_code_content_tv);
        contentTv.setText(builder.content);
        mCodeEt = findViewById(R.id.dialog_moonbox_alert_sms_code_et);
        mResendTv = findViewById(R.id.dialog_moonbox_alert_sms_code_resend_tv);

        findViewById(R.id.dialog_moonbox_alert_sms_code_agreement_ll)
                .setVisibility(builder.showAgreement ? View.VISIBLE : View.GONE);
        // setupClick attaches a click listener even when the callback is null, so a tap on these
        // views then does nothing until a callback is set.
        setupClick(findViewById(R.id.dialog_moonbox_alert_sms_code_user_protocol_tv), builder.userProtocolListener);
        setupClick(findViewById(R.id.dialog_moonbox_alert_sms_code_privacy_policy_tv), builder.privacyPolicyListener);
        setupClick(findViewById(R.id.dialog_moonbox_alert_sms_code_confirm_btn), builder.confirmListener);

        mResendTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The countdown restarts before the listener runs, so resend is disabled again
                // even if the listener sends nothing.
                startCountdown();
                if (builder.resendListener != null) {
                    builder.resendListener.onButtonClick(MoonBoxAlertSmsCodeDialog.this, v, getSmsCode());
                }
            }
        });
        // Runs after mResendTv is assigned, since mTick writes to it at once.
        startCountdown();
    }

    private void setupClick(View view, final OnSmsCodeClickListener listener) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onButtonClick(MoonBoxAlertSmsCodeDialog.this, v, getSmsCode());
                }
            }
        });
    }

    private String getSmsCode() {
        return mCodeEt.getText().toString().trim();
    }

    private void startCountdown() {
        // Removing the pending tick first keeps a single chain running; otherwise a resend during
        // the count would start a second chain, and the count would drop by two each second.
        mHandler.removeCallbacks(mTick);
        mSecondsLeft = builder.countdownSeconds;
        mTick.run();
    }

    @Override
    public void onDestroyView() {
        // Stops the chain before the views go away, so no tick touches mResendTv after the view is
        // destroyed.
        mHandler.removeCallbacks(mTick);
        super.onDestroyView();
    }

    /**
     * May be kept and reused: each build() makes a new dialog that reads this builder at setup.
     */
    public static class Builder {
        private String title;
        private String content;
        /**
         * Zero unless set, which leaves resend enabled from the start.
         */
        private int countdownSeconds;
        private boolean cancelable = true;
        private boolean showAgreement;
        private OnSmsCodeClickListener userProtocolListener;
        private OnSmsCodeClickListener privacyPolicyListener;
        private OnSmsCodeClickListener confirmListener;
        private OnSmsCodeClickListener resendListener;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        /**
         * How long resend stays disabled after a code was sent.
         */
        public Builder setCountdownSeconds(int countdownSeconds) {
            this.countdownSeconds = countdownSeconds;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Shows the line with the user agreement and privacy policy links.
         */
        public Builder setShowAgreement(boolean showAgreement) {
            this.showAgreement = showAgreement;
            return this;
        }

        public Builder setOnUserProtocolClickListener(OnSmsCodeClickListener listener) {
            this.userProtocolListener = listener;
            return this;
        }

        public Builder setOnPrivacyPolicyClickListener(OnSmsCodeClickListener listener) {
            this.privacyPolicyListener = listener;
            return this;
        }

        public Builder setOnConfirmClickListener(OnSmsCodeClickListener listener) {
            this.confirmListener = listener;
            return this;
        }

        public Builder setOnResendClickListener(OnSmsCodeClickListener listener) {
            this.resendListener = listener;
            return this;
        }

        public MoonBoxAlertSmsCodeDialog build() {
            MoonBoxAlertSmsCodeDialog dialog = new MoonBoxAlertSmsCodeDialog();
            dialog.builder = this;
            return dialog;
        }
    }

    public interface OnSmsCodeClickListener {
        /**
         * @param smsCode the code typed so far, trimmed
         */
        void onButtonClick(DialogFragment dialog, View view, String smsCode);
    }
}
