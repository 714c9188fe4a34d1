/*
 * Shows a confirmation dialog with a title, a store name, a person name, and cancel and submit
 * buttons. Callers fill an AlertStoreInfoBuilder and call build(), which hands that builder to the
 * new dialog. setupContentView later copies every builder field into the bound views, so setter
 * calls made between build() and setup still show. The cancel button dismisses before it calls its
 * listener. The submit button only calls its listener and leaves dismissing to it. Both listeners
 * receive the dialog and the clicked view.
 */
package com.weldatra.moonlargebox.dialog;

import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.weldatra.moonlargebox.R;

public class MoonBoxAlertStoreInfoShowDialog extends BaseCustomDialog {
    @BindView(R.id.dialog_moonbox_alert_sms_code_title_tv)
    TextView    mTitleTv;
    @BindView(R.id.alert_input_cancel_btn)
    Button      mInputCancelBtn;
    @BindView(R.id.alert_input_submit_btn)
    Button      mInputSubmitBtn;
    @BindView(R.id.alert_store_info_name_tv)
    TextView    mStoreNameTv;
    @BindView(R.id.alert_store_info_charge_person_name_tv)
    TextView    mChargePersonNameTv;
    /**
     * Set only by build(), and it is the same object as the builder, not a copy. When the dialog
     * is created any other way it is null, which the guard in setupContentView checks.
     */
    AlertStoreInfoBuilder builder;


    @Override
    public void setupContentView() {
        // A dialog the system recreates has no builder: it keeps the layout's texts and no listeners.
        if (builder == null) {
            return;
        }
        mTitleTv.setText(builder.title);
        mStoreNameTv.setText(builder.storeName);
        mChargePersonNameTv.setText(builder.chargePersonName);
        setCancelable(builder.cancelable);
        // cancelText gets its default label only inside setCancelButton, so that setter decides
        // what this button reads.
        mInputCancelBtn.setText(builder.cancelText);
        mInputCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss runs before the listener, so a cancel listener never has to close the
                // dialog itself.
                dismiss();
                if (builder.cancelListener != null) {
                    builder.cancelListener.onButtonClick(MoonBoxAlertStoreInfoShowDialog.this, v);
                }
            }
        });
        mInputSubmitBtn.setText(builder.submitText);
        mInputSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submit never dismisses: the listener receives the dialog and must call dismiss()
                // on it to close it.
                if (builder.submitListener != null) {
                    builder.submitListener.onButtonClick(MoonBoxAlertStoreInfoShowDialog.this, v);
                }
            }
        });
    }

    @Override
    public int dialogContentViewLayoutId() {
        return R.layout.dialog_moonbox_alert_store_info_show;
    }

    @Override
    public float translucentAlpha() {
        return 0.4F;
    }

    /**
     * Returns the base value unchanged, so the behaviour is the same as not overriding it.
     */
    @Override
    public int dialogConfigValue() {
        return super.dialogConfigValue();
    }

    /**
     * Collects the texts, listeners and cancelable flag. Every setter returns this for chaining,
     * and the calls may come in any order before build().
     */
    public static class AlertStoreInfoBuilder {
        private String           title;
        private String           cancelText;
        private OnButtonClickListener cancelListener;
        private String           submitText;
        private OnButtonClickListener submitListener;
        private String           storeName;
        private String           chargePersonName;

        /**
         * Defaults to false, so back presses and outside taps do not close the dialog unless
         * setCancelable(true) is called.
         */
        private boolean cancelable = false;

        public AlertStoreInfoBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public AlertStoreInfoBuilder setCancelButton(String text, OnButtonClickListener listener) {
            // Null or empty text falls back to a fixed default label. The listener may be null,
            // and then the button only dismisses.
            this.cancelText = TextUtils.isEmpty(text) ? "取消" : text;
            this.cancelListener = listener;
            return this;
        }

        public AlertStoreInfoBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /**
         * Calling build() twice gives two dialogs that read the same builder, so a later setter
         * call affects both.
         */
        public MoonBoxAlertStoreInfoShowDialog build() {
            MoonBoxAlertStoreInfoShowDialog dialog = new MoonBoxAlertStoreInfoShowDialog();
            dialog.builder = this;
            return dialog;
        }

        public AlertStoreInfoBuilder setStoreName(String storeName) {
            this.storeName = storeName;
            return this;
        }

        public AlertStoreInfoBuilder setSubmitButton(String text, OnButtonClickListener listener) {
            // Same fallback as the cancel button. A null listener leaves the submit button with no
            // effect at all.
            this.submitText = TextUtils.isEmpty(text) ? "确定" : text;
            this.submitListener = listener;
            return this;
        }

        public AlertStoreInfoBuilder setChargePersonName(String chargePersonName) {
            this.chargePersonName = chargePersonName;
            return this;
        }
    }

    /**
     * One callback type for both buttons: dialog is this dialog, and view is the button that was
     * clicked.
     */
    public interface OnButtonClickListener {
        void onButtonClick(DialogFragment dialog, View view);
    }
}
