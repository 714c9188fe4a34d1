/*
 * Provides the layout and widgets of the SMS-code screen. It binds the code input, the send-code
 * button, the confirm button and the agreement text. It keeps the confirm button enabled only
 * while the input holds exactly four characters, and it passes the send-code listener to a
 * countdown helper with a count of 60. The activity reads the entered code through getSms() and
 * wires its clicks through the setters.
 */
package com.weldatra.moonlargebox.app.settings.mobile;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.utils.RXUtils;
import com.weldatra.moonlargebox.utils.SpanAgrementStyleUtils;
import com.weldatra.moonlargebox.utils.WebUtils;
import com.weldatra.mvp.view.ViewDelegate;

import rx.functions.Action1;

public class MobileModifySmsView extends ViewDelegate {

    @BindView(R.id.navigationbar)
    NavigationBar mNavigationBar;
    @BindView(R.id.mobile_modify_sms_et)
    EditText mSmsEt;
    @BindView(R.id.mobile_modify_sms_btn)
    Button mSmsBtn;
    @BindView(R.id.mobile_modify_confirm_btn)
    Button mConfirmBtn;
    @BindView(R.id.mobile_modify_sms_agreement_tv)
    TextView mSmsAgreementTv;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_mobile_modify_sms;
    }

    @Override
    public void initWidget(Bundle savedInstanceState) {
        setNavigationBarBasicStyleWithBack(mNavigationBar, R.string.title_mobile_modify);
        observableConfirmButton();
    }

    @Override
    protected boolean isSetPageBackgroundColor() {
        return false;
    }

    private void observableConfirmButton() {
        /** 验证码输入监听 */
        RxTextView.textChanges(mSmsEt).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                // A Boolean tag of true on the confirm button freezes its enabled state, so typing
                // leaves it unchanged. With a false or absent tag the button follows the input
                // length: "123" disables it, "1234" enables it, "12345" disables it.
                Object tag = mConfirmBtn.getTag();
                if (tag != null) {
                    // The cast assumes any tag set on this button is a Boolean. Any other tag type
                    // makes the cast throw.
                    if ((boolean) tag) {
                        return;
                    }
                    // The length counts the raw text before getSms() trims it, so " 123" (a space
                    // plus three digits) also enables the button.
                    mConfirmBtn.setEnabled(!TextUtils.isEmpty(charSequence) && charSequence.length() == 4);
                } else {
                    mConfirmBtn.setEnabled(!TextUtils.isEmpty(charSequence) && charSequence.length() == 4);
                }
            }
        });
    }

    public void setOnVertificationBtnClick(final View.OnClickListener clickListener) {
        // The click listener is not set on the button directly. It is handed to
        // RXUtils.verificationCountDown together with the count 60.
        RXUtils.verificationCountDown(mSmsBtn, 60, clickListener);
    }

    public String getSms() {
        // Leading and trailing whitespace is removed before the code is submitted.
        return mSmsEt.getText().toString().trim();
    }

    public void initAgreementEffect(final String url) {
        SpanAgrementStyleUtils.setAgreementStyle(mSmsAgreementTv,
                "在点击“继续”时，我已同意",
                "用户协议",
                new SpanAgrementStyleUtils.OnSpanClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the captured url with the title "用户协议" in the hosting activity.
                        WebUtils.goUrl(getActivity(), url, "用户协议");
                    }
                });
    }
}
