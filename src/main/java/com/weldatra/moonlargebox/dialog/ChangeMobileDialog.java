package com.weldatra.moonlargebox.dialog;

import android.view.View;
import android.widget.EditText;

import com.weldatra.moonlargebox.R;

/**
 * First step of changing the mobile number: asks for the ID card number and the new number.
 * Confirm hands both (trimmed) to the listener and leaves the dialog open; the caller closes it.
 * "取消" closes it.
 */
public class ChangeMobileDialog extends BaseCustomDialog {

    private OnChangeMobileListener mListener;

    public static ChangeMobileDialog newInstance() {
        return new ChangeMobileDialog();
    }

    public void setOnChangeMobileListener(OnChangeMobileListener listener) {
        mListener = listener;
    }

    @Override
    public int dialogContentViewLayoutId() {
        return R.layout.dialog_change_mobile;
    }

    @Override
    public float translucentAlpha() {
        return 0.4f;
    }

    @Override
    public void setupContentView() {
        final EditText idCardEt = findViewById(R.id.dialog_change_mobile_id_card_et);
        final EditText mobileEt = findViewById(R.id.dialog_change_mobile_mobile_et);
        findViewById(R.id.dialog_change_mobile_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.dialog_change_mobile_confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onConfirm(v, idCardEt.getText().toString().trim(), mobileEt.getText().toString().trim());
                }
            }
        });
    }

    public interface OnChangeMobileListener {
        void onConfirm(View v, String idCard, String mobile);
    }
}
