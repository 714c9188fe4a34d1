/*
 * Runs the SMS-code login screen: the user asks for a code, then logs in with the mobile number,
 * the code and the send id the server returned for that code. Server calls go through LoginModel
 * and input is read from LoginView, both wired to this activity by the MVPRouter annotation.
 * mSendId is the only state the two flows share, so a code request must succeed before login is
 * allowed. A successful login stores the token and account flags, then opens store binding,
 * certification or the main screen.
 */
package com.weldatra.moonlargebox.app.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.weldatra.basics.utils.Go;
import com.weldatra.basics.utils.SpUtils;
import com.weldatra.basics.utils.StatusBarUtils;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.app.guide.certification.CertificationEVPIActivity;
import com.weldatra.moonlargebox.app.main.MainActivity;
import com.weldatra.moonlargebox.app.register.BindingStoreInfoActivity;
import com.weldatra.moonlargebox.app.register.RegisterActivity;
import com.weldatra.moonlargebox.entity.Login;
import com.weldatra.moonlargebox.entity.VerifyCode;
import com.weldatra.moonlargebox.utils.JPushUtils;
import com.weldatra.moonlargebox.utils.KeyboardUtils;
import com.weldatra.moonlargebox.utils.OnResultListener;
import com.weldatra.moonlargebox.utils.ToastUtils;
import com.weldatra.mvp.presenter.ActivityPresenterDelegate;
import com.weldatra.mvp.route.MVPRouter;

@MVPRouter(modelDelegate = LoginModel.class, viewDelegate = LoginView.class)
public class LoginActivity extends ActivityPresenterDelegate<LoginModel, LoginView> implements View.OnClickListener {
    /**
     * Send id from the latest successful code request. It is null until then, replaced by each
     * later request, and sent with every login attempt.
     */
    private String mSendId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.setStatusBarLightMode(this);
        // setStatusBarColor exists only from API 21, so older devices keep just the light-mode
        // setting from the line above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.WHITE);
        }
        // Taps on login and register come back to onClick. The code button is wired separately
        // below because the view delegate wraps its clicks.
        mViewDelegate.setOnClickListener(this, R.id.btn_login, R.id.login_register_tv);
        mViewDelegate.setOnVertificationBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getLoginSms();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_register_tv:
                Go.startActivity(this, RegisterActivity.class);
                break;
            case R.id.btn_login:
                // Login is blocked until a code has been requested successfully, because the
                // server call needs the send id.
                if (TextUtils.isEmpty(mSendId)) {
                    ToastUtils.showCommonToastFromBottom(this, "请先获取验证码");
                    return;
                }
                login();
                break;
        }
    }

    @Override
    public boolean hasFinishAnimation() {
        return false;
    }

    private void login() {
        mModelDelegate.reqLogin(this, mViewDelegate.getMobile(), mViewDelegate.getVerificationCode(), mSendId, new OnResultListener<Login>() {
            @Override
            public void onResult(Login result) {
                onLoginSucceeded(result);
            }

            @Override
            public void onFailed(String msg) {
                ToastUtils.showCommonToastFromBottom(LoginActivity.this, msg);
            }

            public void onLoginSucceeded(Login result) {
                SpUtils.putString(LoginActivity.this, "dialog_show_data", "");
                SpUtils.putString(LoginActivity.this, "sp_token", result.token);
                JPushUtils.setTagAndAlias(LoginActivity.this, result.getRegistrationID(), result.getUserTag());
                SpUtils.putBoolean(LoginActivity.this, "sp_certificated", result.certificated);
                // A store id that is empty or "0" counts as no store, both for the stored flag and
                // for the routing below. For example, "0" opens store binding; "12" with
                // certificated false opens certification; "12" with certificated true opens the
                // main screen. That last branch is the only one that uses
                // startActivityAndFinishSelf.
                SpUtils.putBoolean(LoginActivity.this, "sp_has_store", !TextUtils.isEmpty(result.getStoreId()) && !"0".equals(result.getStoreId()));
                if (TextUtils.isEmpty(result.getStoreId()) || "0".equals(result.getStoreId())) {
                    goBindingStoreInfo();
                } else {
                    if (!result.certificated) {
                        goCertificationEVPI();
                    } else {
                        Go.startActivityAndFinishSelf(LoginActivity.this, new Intent(LoginActivity.this, MainActivity.class));
                    }
                }
            }
        });
    }

    private void goCertificationEVPI() {
        Intent intent = new Intent(this, CertificationEVPIActivity.class);
        // Marks the follow-up screen as opened from login. goBindingStoreInfo puts the same extra.
        intent.putExtra("is_from_login", true);
        Go.startActivity(this, intent);
    }

    private void goBindingStoreInfo() {
        Intent intent = new Intent(this, BindingStoreInfoActivity.class);
        intent.putExtra("is_from_login", true);
        Go.startActivity(this, intent);
    }

    private void getLoginSms() {
        // Hides the soft keyboard, then requests a code for whatever mobile number is currently
        // typed.
        KeyboardUtils.hideKeyboard(this);
        mModelDelegate.reqGetLoginSms(this, mViewDelegate.getMobile(), new OnResultListener<VerifyCode>() {
            @Override
            public void onResult(VerifyCode result) {
                onVerifyCodeReceived(result);
            }

            @Override
            public void onFailed(String msg) {
                ToastUtils.showCommonToastFromBottom(LoginActivity.this, msg);
            }

            public void onVerifyCodeReceived(VerifyCode result) {
                mSendId = result.sendId;
                // Moves focus to the code field so the received code can be typed next.
                mViewDelegate.verificationCodeRequestFocus();
                ToastUtils.showCommonToastFromBottom(LoginActivity.this, getString(R.string.verify_code_send_success));
            }
        });
    }
}
