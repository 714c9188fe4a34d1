/*
 * Runs the second step of changing the account's mobile number. It reads the ID card number and
 * the new phone number from its intent, asks the model to send an SMS code, and then submits the
 * entered code. The code request's callback stores a send id that confirm() checks and forwards,
 * so a code must be requested before confirming can do anything. After a successful submit it
 * clears the login state and token, opens the login screen, and asks the activity stack manager to
 * finish activities, with the login screen on the whitelist.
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
import com.weldatra.moonlargebox.entity.VerifyCode;
import com.weldatra.moonlargebox.utils.CacheDataManager;
import com.weldatra.moonlargebox.utils.OnResultListener;
import com.weldatra.moonlargebox.utils.ToastUtils;
import com.weldatra.mvp.presenter.ActivityPresenterDelegate;
import com.weldatra.mvp.route.MVPRouter;

@MVPRouter(viewDelegate = MobileModifySmsView.class, modelDelegate = MobileModifySmsModel.class)
public class MobileModifySmsActivity extends
        ActivityPresenterDelegate<MobileModifySmsModel, MobileModifySmsView> implements
        View.OnClickListener {

    /**
     * Read from the "IdCardNo" extra in onCreate and passed unchanged to both requests. It is null
     * if the extra is absent.
     */
    private String mIdCardNO;

    private String mPhoneNO;

    /**
     * Stays null until a code request succeeds, and each later successful request overwrites it.
     * confirm() refuses to submit while it is null or empty.
     */
    private String mSendId;

    private void confirm() {
        // Guards the submit. Without this check a request would go out with no send id, so the
        // user is told to fetch a code first.
        if (TextUtils.isEmpty(mSendId)) {
            ToastUtils.showCommonToastFromBottom(this, "请先获取验证码");
            return;
        }
        // The code comes from the view already trimmed. The new number and the ID card are the
        // values this activity received, not values re-read from the screen.
        mModelDelegate.reqSubmitVerifyCode(this, mSendId, mViewDelegate.getSms(), mPhoneNO,
                mIdCardNO, new OnResultListener<SuccessNoneBean>() {

                    @Override
                    public void onResult(SuccessNoneBean data) {
                        // The login state and the stored token are cleared before the login screen
                        // starts, so that screen opens logged out.
                        CacheDataManager.getInstance().exitLoginStatus();
                        CacheDataManager.getInstance().clearLoginToken(MobileModifySmsActivity.this);
                        Go.startActivity(MobileModifySmsActivity.this, LoginActivity.class);
                        ToastUtils.showCommonToastFromBottom(MobileModifySmsActivity.this, "手机号修改成功");
                        // This runs after the login activity has started, so the whitelisted login
                        // screen stays and the mobile-change screens are closed.
                        ActivityStackManager.getInstance().finishAllActivityByWhitelist(LoginActivity.class);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }

                    @Override
                    public void onFailed(String errMsg) {
                        ToastUtils.showCommonToastFromBottom(MobileModifySmsActivity.this, errMsg);
                    }
                });
    }

    private void getMobileModifySms() {
        mModelDelegate.reqVerifyCode(this, mIdCardNO, mPhoneNO, new OnResultListener<VerifyCode>() {
            @Override
            public void onResult(VerifyCode data) {
                // Keeps the server's send id. confirm() needs it to pair the submitted code with
                // this send.
                mSendId = data.sendId;
                ToastUtils.showCommonToastFromBottom(MobileModifySmsActivity.this, getString(R.string.verify_code_send_success));
            }

            @Override
            public void onFailed(String errMsg) {
                // The error text is the localized failure prefix, a colon, and then the server's
                // message.
                ToastUtils.showCommonToastFromBottom(MobileModifySmsActivity.this, getString(R.string.verify_code_send_failed) + ":" + errMsg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        });
    }

    @Override
    public boolean hasFinishAnimation() {
        return false;
    }

    @Override
    public void onClick(View view) {
        // The confirm button is the only view registered with this listener, so every click here
        // means confirm.
        confirm();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIdCardNO = getIntent().getStringExtra("IdCardNo");
        mPhoneNO = getIntent().getStringExtra("PhoneNO");

        mViewDelegate.initAgreementEffect("");

        // The view routes this listener through its countdown helper. Each accepted click issues a
        // new code request.
        mViewDelegate.setOnVertificationBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                getMobileModifySms();
            }
        });

        mViewDelegate.setOnClickListener(this, R.id.mobile_modify_confirm_btn);
    }
}
