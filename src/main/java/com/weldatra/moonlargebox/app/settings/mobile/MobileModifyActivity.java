/*
 * Handles the phone-number change on a form page. The user enters an ID card and new number and
 * confirms the number in a MoonBoxAlertNewDialog. The SMS code then goes into a
 * MoonBoxAlertSmsCodeDialog, which also offers a resend and links to the user agreement and
 * privacy policy. Each request reads the inputs from MobileModifyView at call time, and a submit
 * needs the mSendId from the latest code request. A successful submit ends the login session and
 * returns to LoginActivity.
 */
package com.weldatra.moonlargebox.app.settings.mobile;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;

import com.weldatra.basics.utils.ActivityStackManager;
import com.weldatra.basics.utils.Go;
import com.weldatra.http.none.SuccessNoneBean;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.app.login.LoginActivity;
import com.weldatra.moonlargebox.dialog.MoonBoxAlertNewDialog;
import com.weldatra.moonlargebox.dialog.MoonBoxAlertSmsCodeDialog;
import com.weldatra.moonlargebox.entity.VerifyCode;
import com.weldatra.moonlargebox.utils.CacheDataManager;
import com.weldatra.moonlargebox.utils.Constant;
import com.weldatra.moonlargebox.utils.OnResultListener;
import com.weldatra.moonlargebox.utils.ToastUtils;
import com.weldatra.moonlargebox.utils.WebUtils;
import com.weldatra.mvp.presenter.ActivityPresenterDelegate;
import com.weldatra.mvp.route.MVPRouter;

@MVPRouter(viewDelegate = MobileModifyView.class, modelDelegate = MobileModifyModel.class)
public class MobileModifyActivity extends ActivityPresenterDelegate<MobileModifyModel, MobileModifyView> implements View.OnClickListener {
    public static final String MOBILE_MODIFY_ID_CARD_NO = "IdCardNo";
    public static final String MOBILE_MODIFY_PHONE_NO = "PhoneNO";

    /**
     * Set in each successful code request's onResult, so a resend replaces it and the submit uses
     * the most recent send.
     */
    private String mSendId;

    /**
     * 验证码弹窗样式
     */
    private MoonBoxAlertSmsCodeDialog.Builder mSmsCodeBuilder = new MoonBoxAlertSmsCodeDialog.Builder();

    /**
     * isResend tells the two callers apart. The first request, from the confirm dialog, opens the
     * code dialog on success. A resend from inside that dialog only updates mSendId and shows a
     * toast, so getMobileModifySms(true) never opens a second code dialog.
     */
    private void getMobileModifySms(final boolean isResend) {
        // The ID card and phone are read from the view when the request is made, not cached in
        // fields.
        mModelDelegate.reqVerifyCode(this, mViewDelegate.getIdCardNO(), mViewDelegate.getPhoneNO(), new OnResultListener<VerifyCode>() {
            @Override
            public void onResult(VerifyCode result) {

                mSendId = result.sendId;
                ToastUtils.showCommonToastFromBottom(MobileModifyActivity.this, getString(R.string.verify_code_send_success));
                if (!isResend) {
                    showSmsCodeDialog();
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onFailed(String errorMsg) {
                ToastUtils.showCommonToastFromBottom(MobileModifyActivity.this, getString(R.string.verify_code_send_failed) + ":" + errorMsg);
            }
        });
    }

    /**
     * dialog is the code dialog that called confirm. It is dismissed only on success, so after a
     * failure toast the user is still in it and can retry.
     */
    private void modifyMobileConfirm(final DialogFragment dialog, String authCode) {
        if (TextUtils.isEmpty(mSendId)) {
            ToastUtils.showCommonToastFromBottom(this, "请先获取验证码");
            return;
        }
        // The phone and ID card are read from the view again here, the same source
        // getMobileModifySms used.
        mModelDelegate.reqSubmitVerifyCode(this, mSendId, authCode, mViewDelegate.getPhoneNO(), mViewDelegate.getIdCardNO(), new OnResultListener<SuccessNoneBean>() {
            @Override
            public void onResult(SuccessNoneBean result) {
                dialog.dismiss();
                // Same ending as MobileActivity: login state and token are cleared, LoginActivity
                // is started, and LoginActivity is passed as the whitelist to
                // finishAllActivityByWhitelist.
                CacheDataManager.getInstance().exitLoginStatus();
                CacheDataManager.getInstance().clearLoginToken(MobileModifyActivity.this);
                Go.startActivity(MobileModifyActivity.this, LoginActivity.class);
                ToastUtils.showCommonToastFromBottom(MobileModifyActivity.this, "手机号修改成功");
                ActivityStackManager.getInstance().finishAllActivityByWhitelist(
                        LoginActivity.class);
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }

            @Override
            public void onFailed(String errorMsg) {
                ToastUtils.showCommonToastFromBottom(MobileModifyActivity.this, errorMsg);
            }
        });

    }

    private void showConfirmDialog() {

        // The negative button is given a null listener. The positive button sends the first code
        // request with isResend false, so success opens the code dialog.
        new MoonBoxAlertNewDialog.Builder()
                .setTitle("请确认手机号")
                .setContent("我们会将验证码发送至：\n+86 " + mViewDelegate.getPhoneNO())
                .setNegativeButton(R.drawable.btn_error, null)
                .setPositiveButton(R.drawable.btn_correct, new MoonBoxAlertNewDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(DialogFragment dialog, View view) {
                        getMobileModifySms(false);
                    }
                }).build().show(getSupportFragmentManager(), MoonBoxAlertNewDialog.class.getName());
    }

    private void showSmsCodeDialog() {

        // The builder is a field that is reconfigured on each call, with a 60-second countdown.
        // The agreement and privacy links use the same helpers as the page's own links. Confirm
        // goes to modifyMobileConfirm and resend goes to getMobileModifySms(true).
        mSmsCodeBuilder.setTitle("请确认手机号")
                .setContent("我们会将验证码发送至：\n+86 " + mViewDelegate.getPhoneNO())
                .setCountdownSeconds(60)
                .setCancelable(false)
                .setShowAgreement(true)
                .setOnUserProtocolClickListener(new MoonBoxAlertSmsCodeDialog.OnSmsCodeClickListener() {
                    @Override
                    public void onButtonClick(DialogFragment dialog, View view, String smsCode) {
                        toUserProtocol();
                    }
                })
                .setOnPrivacyPolicyClickListener(new MoonBoxAlertSmsCodeDialog.OnSmsCodeClickListener() {
                    @Override
                    public void onButtonClick(DialogFragment dialog, View view, String smsCode) {
                        toPrivacyPolicy();
                    }
                }).setOnConfirmClickListener(new MoonBoxAlertSmsCodeDialog.OnSmsCodeClickListener() {
            @Override
            public void onButtonClick(DialogFragment dialog, View view, String smsCode) {
                modifyMobileConfirm(dialog, smsCode);
            }
        }).setOnResendClickListener(new MoonBoxAlertSmsCodeDialog.OnSmsCodeClickListener() {
            @Override
            public void onButtonClick(DialogFragment dialog, View view, String smsCode) {
                getMobileModifySms(true);
            }
        }).build().show(getSupportFragmentManager(), MoonBoxAlertSmsCodeDialog.class.getName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All three ids are routed to onClick.
        mViewDelegate.setOnClickListener(this, R.id.mobile_modify_next_btn, R.id.activity_mobile_modify_user_agreement_tv, R.id.activity_mobile_modify_privacy_policy_tv);
    }

    @Override
    public boolean hasFinishAnimation() {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mobile_modify_next_btn:
                showConfirmDialog();
                break;
            case R.id.activity_mobile_modify_user_agreement_tv:
                toUserProtocol();
                break;
            case R.id.activity_mobile_modify_privacy_policy_tv:
                toPrivacyPolicy();
                break;
        }
    }

    /**
     * Both helpers open a page through WebUtils with a fixed title. The links on the form page and
     * the ones in the code dialog share them.
     */
    private void toUserProtocol() {
        WebUtils.goUrl(this, Constant.URL_USER_AGREEMENT, "用户协议");
    }

    private void toPrivacyPolicy() {
        WebUtils.goUrl(this, Constant.URL_PRIVACY_POLICY, "隐私政策");
    }
}
