/*
 * Runs the phone-number change flow from the account page. The view shows the cached mobile
 * number, and the button opens ChangeMobileDialog. Confirming there requests an SMS code for the
 * entered ID card and new number, and a VerifyCodeDialog then submits that code. mIdCard,
 * mNewMobile and mSendId carry data from the code request to the submit step, so a submit only
 * goes out after a successful code request. On success the user is logged out and sent to
 * LoginActivity.
 */
package com.weldatra.moonlargebox.app.settings.mobile;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.weldatra.basics.utils.ActivityStackManager;
import com.weldatra.basics.utils.Go;
import com.weldatra.http.none.SuccessNoneBean;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.app.login.LoginActivity;
import com.weldatra.moonlargebox.dialog.ChangeMobileDialog;
import com.weldatra.moonlargebox.dialog.VerifyCodeDialog;
import com.weldatra.moonlargebox.entity.AccountInfo;
import com.weldatra.moonlargebox.entity.VerifyCode;
import com.weldatra.moonlargebox.utils.CacheDataManager;
import com.weldatra.moonlargebox.utils.OnResultListener;
import com.weldatra.moonlargebox.utils.ToastUtils;
import com.weldatra.mvp.presenter.ActivityPresenterDelegate;
import com.weldatra.mvp.route.MVPRouter;

@MVPRouter(viewDelegate = MobileView.class, modelDelegate = MobileModel.class)
public class MobileActivity extends ActivityPresenterDelegate<MobileModel, MobileView> implements View.OnClickListener {


    /**
     * Created once in onCreate and reused for every showing. onClick, getVerifyCode and the verify
     * dialog's back button all rely on it being non-null.
     */
    private ChangeMobileDialog mChangeMobileDialog;
    /**
     * Identifier from the latest successful code request. It stays null until the first success
     * and is what submitVerifyCode checks before sending.
     */
    private String mSendId;
    private String mIdCard;
    private String mNewMobile;
    private VerifyCodeDialog mVerifyCodeDialog;


    /**
     * The ID card and number are stored before the request, so the later submit sends the same
     * values the code was sent for.
     */
    private void getVerifyCode(String idCard, String mobile) {
        mIdCard = idCard;
        mNewMobile = mobile;
        mModelDelegate.reqVerifyCode(this, mIdCard, mNewMobile, new OnResultListener<VerifyCode>() {
            @Override
            public void onResult(VerifyCode result) {
                mSendId = result.sendId;
                ToastUtils.showCommonToastFromBottom(MobileActivity.this, getString(R.string.verify_code_send_success));
                // The change dialog is closed before the verify dialog opens, so only one dialog
                // is on screen. onComplete dismisses it as well.
                mChangeMobileDialog.dismiss();
                showVertifyCodeDialog(mobile);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                mChangeMobileDialog.dismiss();
            }

            @Override
            public void onFailed(String errorMsg) {
                ToastUtils.showCommonToastFromBottom(MobileActivity.this, getString(R.string.verify_code_send_failed) + ":" + errorMsg);
            }
        });
    }

    private void setDatas() {
        // The number shown comes from CacheDataManager's cached AccountInfo, not from a server
        // call.
        AccountInfo accountInfo = CacheDataManager.getInstance().getAccountInfo();
        mViewDelegate.setMobile(accountInfo.mobile);
    }

    /**
     * Each call builds a new VerifyCodeDialog and replaces mVerifyCodeDialog. Its back button
     * reopens the same ChangeMobileDialog instance, so the user can change the ID card or number
     * and request a new code.
     */
    private void showVertifyCodeDialog(String mobile) {
        mVerifyCodeDialog = VerifyCodeDialog.newInstance(mobile);
        mVerifyCodeDialog.setChangeMobileDialog(mChangeMobileDialog);
        mVerifyCodeDialog.setOnVerifyCodeListener(new VerifyCodeDialog.OnVerifyCodeListener() {
            @Override
            public void onBackClick(View v) {
                mChangeMobileDialog.show(getSupportFragmentManager(), "ChangeMobileDialog");
            }

            @Override
            public void onCodeSubmit(String authCode) {
                submitVerifyCode(authCode);
            }
        });

        mVerifyCodeDialog.show(getSupportFragmentManager(), "VerifyCodeDialog");
    }

    private void submitVerifyCode(String authCode) {
        // mSendId is set only in getVerifyCode's onResult. This check stops a submit that has no
        // code request behind it.
        if(TextUtils.isEmpty(mSendId)){
            ToastUtils.showCommonToastFromBottom(this,"请先获取验证码");
            return;
        }
        // The submit uses mNewMobile and mIdCard as captured in getVerifyCode, so it matches the
        // code request.
        mModelDelegate.reqSubmitVerifyCode(this, mSendId, authCode, mNewMobile, mIdCard, new OnResultListener<SuccessNoneBean>() {
            @Override
            public void onResult(SuccessNoneBean result) {
                // A successful change ends the session. The login state and token are cleared,
                // LoginActivity is started, and LoginActivity is passed as the whitelist to
                // finishAllActivityByWhitelist.
                CacheDataManager.getInstance().exitLoginStatus();
                CacheDataManager.getInstance().clearLoginToken(MobileActivity.this);
                Go.startActivity(MobileActivity.this, LoginActivity.class);
                ToastUtils.showCommonToastFromBottom(MobileActivity.this, "手机号修改成功");
                ActivityStackManager.getInstance().finishAllActivityByWhitelist(
                        LoginActivity.class);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                mVerifyCodeDialog.dismiss();
            }

            @Override
            public void onFailed(String errorMsg) {
                ToastUtils.showCommonToastFromBottom(MobileActivity.this, errorMsg);
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onClick relies on mChangeMobileDialog, which is created further down. No click can
        // arrive before onCreate returns, because both run on the main thread.
        mViewDelegate.setOnClickListener(this, R.id.abtn_change_mobile);
        setDatas();
        mChangeMobileDialog = ChangeMobileDialog.newInstance();
        mChangeMobileDialog.setOnChangeMobileListener(new ChangeMobileDialog.OnChangeMobileListener() {
            @Override
            public void onConfirm(View v, String idCard, String mobile) {
                getVerifyCode(idCard, mobile);
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Only abtn_change_mobile is registered, so any other id falls through and does nothing.
        switch (v.getId()) {
            case R.id.abtn_change_mobile:
                mChangeMobileDialog.show(getSupportFragmentManager(), "ChangeMobileDialog");
                break;
        }
    }

}
