/*
 * Provides the first screen of the mobile change. It binds the ID card and new phone inputs, a
 * next button, the agreement text and two underlined policy links. The next button is enabled only
 * while the phone passes RegExUtils.isMobileNumber and the ID card passes
 * RegExUtils.isIdentityCardNo, and both are re-checked whenever either field changes. The getters
 * give callers the trimmed values of both inputs.
 */
package com.weldatra.moonlargebox.app.settings.mobile;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.weldatra.basics.utils.RegExUtils;
import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.utils.SpanAgrementStyleUtils;
import com.weldatra.moonlargebox.utils.WebUtils;
import com.weldatra.mvp.view.ViewDelegate;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func2;

/**
 * @description 手机号修改
 */
public class MobileModifyView extends ViewDelegate {

    @BindView(R.id.navigationbar)
    NavigationBar mNavigationBar;
    @BindView(R.id.mobile_modify_id_card_et)
    EditText mIdCardEt;
    @BindView(R.id.mobile_modify_phone_no_et)
    EditText mPhoneNoEt;
    @BindView(R.id.mobile_modify_next_btn)
    Button mNextBtn;
    @BindView(R.id.mobile_modify_agreement_tv)
    TextView mAgreementTv;
    @BindView(R.id.activity_mobile_modify_user_agreement_tv)
    TextView mUserAgreementTv;
    @BindView(R.id.activity_mobile_modify_privacy_policy_tv)
    TextView mPrivacyPolicyTv;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_mobile_modify;
    }

    @Override
    public void initWidget(Bundle savedInstanceState) {
        setNavigationBarBasicStyleWithBack(mNavigationBar, R.string.title_mobile_modify);
        // setFlags replaces the paint's whole flag set with the underline flag instead of adding
        // to it.
        mUserAgreementTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
        mPrivacyPolicyTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
        observerNextButton();
    }

    @Override
    protected boolean isSetPageBackgroundColor() {
        return false;
    }

    private void observerNextButton() {
        // combineLatest emits only after both sources have emitted once. RxTextView.textChanges
        // emits the current text on subscribe, so the button's state is computed as soon as the
        // screen is initialized.
        Observable.combineLatest(RxTextView.textChanges(mIdCardEt), RxTextView.textChanges(mPhoneNoEt),
                new Func2<CharSequence, CharSequence, Boolean>() {
                    @Override
                    public Boolean call(CharSequence idCard, CharSequence mobile) {
                        // The checks run on the untrimmed text, while the getters trim. Because &&
                        // short-circuits, the ID card is only checked when the phone number is
                        // valid.
                        return RegExUtils.isMobileNumber(mobile.toString()) && RegExUtils.isIdentityCardNo(idCard.toString());
                    }
                }).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                // Runs on every change of either field, so editing a valid value into an invalid
                // one disables the button again.
                mNextBtn.setEnabled(aBoolean);
            }
        });
    }

    /**
     * Same agreement styling as the SMS screen. The url is captured and opened under the title
     * "用户协议".
     */
    public void initAgreementEffect(final String url) {
        SpanAgrementStyleUtils.setAgreementStyle(mAgreementTv,
                "在点击“继续”时，我已同意",
                "用户协议",
                new SpanAgrementStyleUtils.OnSpanClickListener() {
                    @Override
                    public void onClick(View view) {
                        WebUtils.goUrl(getActivity(), url, "用户协议");
                    }
                });
    }

    public String getIdCardNO() {
        // Returned trimmed. This may differ from the text that was validated if it had surrounding
        // spaces.
        return mIdCardEt.getText().toString().trim();
    }

    public String getPhoneNO() {
        return mPhoneNoEt.getText().toString().trim();
    }
}
