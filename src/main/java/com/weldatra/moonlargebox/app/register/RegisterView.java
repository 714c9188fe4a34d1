/*
 * Holds the register screen's widgets and enables its buttons according to the input. The
 * verification button follows whether the mobile passes RegExUtils.isMobileNumber, and next needs
 * a valid mobile plus a four-character code. Both rules are RxJava subscriptions to RxTextView
 * text changes, started in initWidget. RegisterActivity reads input through getMobile and
 * getVerificationCode and supplies its SMS handler through setOnVertificationBtnClick.
 */
package com.weldatra.moonlargebox.app.register;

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
import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.utils.RXUtils;
import com.weldatra.mvp.view.ViewDelegate;

import io.reactivex.annotations.NonNull;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func2;

public class RegisterView extends ViewDelegate {

    @BindView(R.id.navigationbar)
    NavigationBar mNavigationBar;
    @BindView(R.id.register_mobile_et)
    EditText mMobileEt;
    @BindView(R.id.register_verification_code_et)
    EditText mVerificationCodeEt;
    @BindView(R.id.register_verification_btn)
    Button mVerificationBtn;
    @BindView(R.id.register_next_btn)
    Button mNextBtn;
    @BindView(R.id.register_customer_service_tv)
    TextView mCustomerServiceTv;


    @Override
    public int getRootLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    public void initWidget(Bundle savedInstanceState) {
        // 白色背景
        setPageBackgroundColorWhite();
        // 基础导航栏
        setNavigationBarBasicStyleWithBack(mNavigationBar);

        observerVerificationButton();
        observerLoginButton();

        // setFlags replaces all of the paint's flags with the underline flag alone, so
        // anti-aliasing has to be switched on again on the next line.
        mCustomerServiceTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // 抗锯齿
        mCustomerServiceTv.getPaint().setAntiAlias(true);
    }

    /**
     * 根据手机号是否有效切换获取验证码按钮状态
     */
    private void observerVerificationButton() {
        RxTextView.textChanges(mMobileEt).subscribe(new Action1<CharSequence>() {
            @Override
            public void call(CharSequence mobile) {
                // 按钮 tag 为 true 时保持当前状态
                Object objectIsCounting = mVerificationBtn.getTag();
                // A Boolean true tag makes text changes leave the button as it is. A null or false
                // tag falls through to validation. Nothing in this class sets the tag.
                boolean isCounting = objectIsCounting != null && (boolean) objectIsCounting;
                if (isCounting) {
                    return;
                }
                // Re-evaluated on every edit, including the first emission that textChanges makes
                // with the current text on subscribe.
                boolean valid = RegExUtils.isMobileNumber(mobile.toString());
                mVerificationBtn.setEnabled(valid);
            }
        });
    }

    /**
     * 根据手机号和验证码切换下一步按钮状态
     */
    private void observerLoginButton() {
        // combineLatest emits once both fields have emitted, which textChanges does on subscribe.
        // After that it recomputes on any edit to either field.
        Observable.combineLatest(
                RxTextView.textChanges(mMobileEt),
                RxTextView.textChanges(mVerificationCodeEt),
                new Func2<CharSequence, CharSequence, Boolean>() {
                    @Override
                    public Boolean call(@NonNull CharSequence mobile, @NonNull CharSequence verificationCode) {
                        // The code must be exactly four characters, of any kind. For example,
                        // "123" or "12345" keeps next disabled even with a valid mobile.
                        return RegExUtils.isMobileNumber(mobile.toString()) && !TextUtils.isEmpty(verificationCode) && verificationCode.length() == 4;
                    }
                }).subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean enabled) {
                        mNextBtn.setEnabled(enabled);
                    }
                });
    }

    public void setOnVertificationBtnClick(View.OnClickListener listener) {
        // The listener is not attached here. RXUtils.verificationCountDown receives it together
        // with the button and the value 60.
        RXUtils.verificationCountDown(mVerificationBtn, 60, listener);
    }

    public String getMobile() {
        // Returns the text as typed, without trimming, so surrounding spaces reach the server.
        return mMobileEt.getText().toString();
    }

    public String getVerificationCode() {
        return mVerificationCodeEt.getText().toString();
    }

    public void verificationCodeRequestFocus() {
        mVerificationCodeEt.requestFocus();
    }
}
