/*
 * Holds the login screen's widgets and keeps the enabled state of its two buttons in step with
 * what is typed, using RxBinding text-change streams subscribed in initWidget. The activity reads
 * the mobile number and code through the getters and passes its code-button click handler to
 * setOnVertificationBtnClick.
 */
package com.weldatra.moonlargebox.app.login;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.weldatra.basics.utils.RegExUtils;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.utils.RXUtils;
import com.weldatra.mvp.view.ViewDelegate;

import io.reactivex.annotations.NonNull;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func2;

public class LoginView extends ViewDelegate {
    @BindView(R.id.et_login_mobile)
    EditText mEtMobile;
    @BindView(R.id.et_login_verification_code)
    EditText mEtVerificationCode;
    @BindView(R.id.btn_verification)
    Button mBtnVerification;
    @BindView(R.id.btn_login)
    Button mBtnLogin;
    @BindView(R.id.login_register_tv)
    TextView mRegisterTv;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected boolean isSetPageBackgroundColor() {
        return false;
    }

    @Override
    public void initWidget(Bundle savedInstanceState) {
        setPageBackgroundColorWhite();
        observerVerificationButton();
        observerLoginButton();
        mRegisterTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mRegisterTv.getPaint().setAntiAlias(true);
    }

    /**
     * Enables the code button only while the mobile field passes RegExUtils.isMobileNumber,
     * checked again on every edit.
     */
    private void observerVerificationButton() {
        RxTextView.textChanges(mEtMobile).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence charSequence) {
                Object tag = mBtnVerification.getTag();
                // A Boolean tag of true on the button makes this observer return early, so the
                // enabled state stays as it is while that flag is set.
                if (tag != null && ((Boolean) tag).booleanValue()) {
                    return;
                }
                mBtnVerification.setEnabled(RegExUtils.isMobileNumber(charSequence.toString()));
            }
        });
    }

    private void observerLoginButton() {
        // combineLatest checks again whenever either field changes. Because textChanges emits the
        // current text on subscribe, the button state is set as soon as the widget is initialised.
        Observable.combineLatest(RxTextView.textChanges(mEtMobile), RxTextView.textChanges(mEtVerificationCode), new Func2<CharSequence, CharSequence, Boolean>() {
            @Override
            public Boolean call(@NonNull CharSequence phoneNumber, @NonNull CharSequence verificationCode) {
                // Valid means a mobile number that matches the pattern and a code of exactly four
                // characters. For example, "123" keeps login disabled, and "1234" enables it if
                // the mobile number is valid.
                return RegExUtils.isMobileNumber(phoneNumber.toString())
                        && !TextUtils.isEmpty(verificationCode) && verificationCode.length() == 4;
            }
        }).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean isValid) {
                mBtnLogin.setEnabled(isValid);
            }
        });
    }

    public String getMobile() {
        return mEtMobile.getText().toString();
    }

    public String getVerificationCode() {
        return mEtVerificationCode.getText().toString();
    }

    public void verificationCodeRequestFocus() {
        mEtVerificationCode.requestFocus();
    }

    public void setOnVertificationBtnClick(View.OnClickListener listener) {
        // Click handling goes through RXUtils.verificationCountDown together with the value 60, so
        // the listener is reached through that helper and is not set on the button here.
        RXUtils.verificationCountDown(mBtnVerification, 60, listener);
    }
}
