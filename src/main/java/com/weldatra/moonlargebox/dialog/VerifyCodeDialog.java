package com.weldatra.moonlargebox.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.weldatra.moonlargebox.R;

/**
 * Second step of changing the mobile number: asks for the code sent to the new number. Submit
 * hands the trimmed code to the listener and leaves the dialog open; the caller closes it. Back
 * closes this dialog and returns to the change-mobile dialog.
 */
public class VerifyCodeDialog extends BaseCustomDialog {

    private static final String ARG_MOBILE = "mobile";

    private OnVerifyCodeListener mListener;
    private ChangeMobileDialog mChangeMobileDialog;

    public static VerifyCodeDialog newInstance(String mobile) {
        VerifyCodeDialog dialog = new VerifyCodeDialog();
        Bundle args = new Bundle();
        args.putString(ARG_MOBILE, mobile);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * The dialog that back returns to.
     */
    public void setChangeMobileDialog(ChangeMobileDialog changeMobileDialog) {
        mChangeMobileDialog = changeMobileDialog;
    }

    public void setOnVerifyCodeListener(OnVerifyCodeListener listener) {
        mListener = listener;
    }

    @Override
    public int dialogContentViewLayoutId() {
        return R.layout.dialog_verify_code;
    }

    @Override
    public float translucentAlpha() {
        return 0.4f;
    }

    @Override
    public void setupContentView() {
        TextView mobileTv = findViewById(R.id.dialog_verify_code_mobile_tv);
        String mobile = getArguments() == null ? "" : getArguments().getString(ARG_MOBILE);
        mobileTv.setText("验证码已发送至：" + mobile);
        final EditText codeEt = findViewById(R.id.dialog_verify_code_et);
        findViewById(R.id.dialog_verify_code_back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Showing the change-mobile dialog again while it is still added would throw.
                boolean changeDialogAdded = mChangeMobileDialog != null && mChangeMobileDialog.isAdded();
                if (mListener != null && !changeDialogAdded) {
                    mListener.onBackClick(v);
                }
            }
        });
        findViewById(R.id.dialog_verify_code_submit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onCodeSubmit(codeEt.getText().toString().trim());
                }
            }
        });
    }

    public interface OnVerifyCodeListener {
        void onBackClick(View v);

        void onCodeSubmit(String authCode);
    }
}
