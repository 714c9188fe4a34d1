/*
 * Runs the register screen. A tap on the verification button requests an SMS code. The next button
 * submits the mobile, the code and the returned send id, and on success it stores the token and
 * opens BindingStoreInfoActivity. mSendId is the state shared between the two requests: it is set
 * only by a successful SMS response, so next is refused until one arrives. The customer-service
 * link opens a dialog whose dial button calls dialCustomerServiceMobile. That method passes the
 * dial body, wrapped in a RegisterDialClosure, to CheckPermissionAop.checkPermission, matching its
 * @CheckPermission annotation.
 */
package com.weldatra.moonlargebox.app.register;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;

import com.weldatra.aspect.permission.CheckPermission;
import com.weldatra.aspect.permission.CheckPermissionAop;
import com.weldatra.basics.utils.Go;
import com.weldatra.basics.utils.SpUtils;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.dialog.MoonBoxAlertLevelDialog;
import com.weldatra.moonlargebox.entity.Login;
import com.weldatra.moonlargebox.entity.VerifyCode;
import com.weldatra.moonlargebox.utils.FormatUtils;
import com.weldatra.moonlargebox.utils.KeyboardUtils;
import com.weldatra.moonlargebox.utils.OnResultListener;
import com.weldatra.moonlargebox.utils.ToastUtils;
import com.weldatra.mvp.presenter.ActivityPresenterDelegate;
import com.weldatra.mvp.route.MVPRouter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@MVPRouter(modelDelegate = RegisterModel.class, viewDelegate = RegisterView.class)
public class RegisterActivity extends ActivityPresenterDelegate<RegisterModel, RegisterView> implements View.OnClickListener {

    // join point description of dialCustomerServiceMobile() for the permission aspect
    private static JoinPoint.StaticPart dialStaticPart;

    //验证码唯一标识
    private String mSendId;

    static {
        // Runs once when the class loads, so dialStaticPart is set before any instance can call
        // dialCustomerServiceMobile.
        initStaticParts();
    }

    private static void initStaticParts() {
        // The modifiers string "2" matches java.lang.reflect.Modifier.PRIVATE, which agrees with
        // the private void, no-argument method it describes.
        Factory factory = new Factory("RegisterActivity.java", RegisterActivity.class);
        dialStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "dialCustomerServiceMobile",
                        "com.weldatra.moonlargebox.app.register.RegisterActivity", "", "", "", "void"), 149);
    }

    @Override
    public void onClick(View v) {
        // Only the two ids registered in onCreate reach here. Any other id falls through the
        // switch and does nothing.
        switch (v.getId()) {
            case R.id.register_next_btn:
                // mSendId stays null until getSms succeeds. Tapping next before a code was sent
                // therefore shows a toast and sends no request. TextUtils.isEmpty catches both
                // null and an empty id.
                if (TextUtils.isEmpty(mSendId)) {
                    ToastUtils.showCommonToastFromBottom(this, "请先获取验证码");
                    return;
                }
                next();
                break;
            case R.id.register_customer_service_tv:
                showCustomerServiceMobileDialog();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewDelegate.setOnClickListener(this, R.id.register_next_btn, R.id.register_customer_service_tv);
        // This handler is not set on the button directly. RegisterView passes it to
        // RXUtils.verificationCountDown along with the button.
        mViewDelegate.setOnVertificationBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSms();
            }
        });
    }

    /**
     * 获取短信验证码
     */
    private void getSms() {
        KeyboardUtils.hideKeyboard(this);
        // The mobile is sent exactly as typed. RegisterView enables this button according to
        // RegExUtils.isMobileNumber while no countdown tag is set.
        mModelDelegate.reqGetRegisterSms(this, mViewDelegate.getMobile(), new OnResultListener<VerifyCode>() {
            @Override
            public void onFailed(String message) {
                ToastUtils.showCommonToastFromBottom(RegisterActivity.this, message);
            }

            @Override
            public void onResult(VerifyCode code) {
                // Keeps the server's send id for next(). Each later successful request replaces
                // it, so registering always uses the latest id.
                mSendId = code.sendId;
                mViewDelegate.verificationCodeRequestFocus();
                ToastUtils.showCommonToastFromBottom(RegisterActivity.this, getString(R.string.verify_code_send_success));
            }
        });
    }

    /**
     * 注册（登录）
     */
    private void next() {
        // Sends mSendId, which onClick has already checked is non-empty, together with the mobile
        // and code read from the view at this moment.
        mModelDelegate.reqRegister(this, mViewDelegate.getMobile(), mViewDelegate.getVerificationCode(),
                mSendId, new OnResultListener<Login>() {
                    @Override
                    public void onFailed(String message) {
                        ToastUtils.showCommonToastFromBottom(RegisterActivity.this, message);
                    }

                    @Override
                    public void onResult(Login login) {
                        // token本地化
                        SpUtils.putString(RegisterActivity.this, "sp_token", login.token);
                        // Marks the account as not yet certificated, together with the new token,
                        // before moving on to store binding.
                        SpUtils.putBoolean(RegisterActivity.this, "sp_certificated", false);
                        Go.startActivity(RegisterActivity.this, BindingStoreInfoActivity.class);
                    }
                });
    }

    /**
     * 客服电话提示框
     */
    private void showCustomerServiceMobileDialog() {
        // The formatted number is only for display. The dial intent below uses the plain digits.
        String mobile = FormatUtils.formatMobileNumber("4000000000");
        new MoonBoxAlertLevelDialog.Builder()
                .setContent("客服电话：" + mobile)
                .setCancelButton("取消", null)
                .setOkButton("拨打", new MoonBoxAlertLevelDialog.ClickListener() {

                    @Override
                    public void onClick(DialogFragment dialog, View view) {
                        dialCustomerServiceMobile();
                    }
                })
                .build()
                .show(getSupportFragmentManager(), MoonBoxAlertLevelDialog.class.getName());
    }

    @CheckPermission(permissions = Manifest.permission.CALL_PHONE, message = R.string.tips_cant_dial_permission_rationale, finish = false)
    private void dialCustomerServiceMobile() {
        try {
            // Builds the runtime join point from the static part made in initStaticParts, with
            // this as both the executing object and the target.
            JoinPoint point = Factory.makeJP(dialStaticPart, this, this);
            CheckPermissionAop aop = CheckPermissionAop.aspectOf();
            // Order matters: RegisterDialClosure.run casts index 0 to the activity and index 1 to
            // the JoinPoint.
            Object[] state = {this, point};
            // the aspect runs the dial body only once the permission is granted
            aop.checkPermission(new RegisterDialClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow never returns normally, so any throwable from the aspect, checked or not,
            // leaves this method unchanged. The throw keyword only satisfies flow analysis.
            throw rethrow(throwable);
        }
    }

    /**
     * Reached through RegisterDialClosure.run. ACTION_DIAL opens the dialer with the number filled
     * in, and the user still places the call.
     */
    static final void dialCustomerServiceMobile_aroundBody0(RegisterActivity activity, JoinPoint point) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + "4000000000");
        intent.setData(data);
        activity.startActivity(intent);
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is erased at run time, so the cast does nothing and the original throwable propagates
        // without being wrapped or declared.
        throw (T) thrown;
    }
}
