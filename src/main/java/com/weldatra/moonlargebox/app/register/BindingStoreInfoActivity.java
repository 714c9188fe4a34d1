/*
 * Runs the store-binding screen: the user enters a store code or mobile number, queries the store,
 * confirms the binding, and can call customer service from a dialog. onClick routes three ids to
 * the query, the binding request and the dialog. Each request goes through BindingStoreInfoModel
 * and reports back via an OnResultListener. After a successful binding, the next screen depends on
 * whether the screen was opened from login and on the stored certified flag. Dialing is routed
 * through CheckPermissionAop and annotated with CALL_PHONE.
 */
package com.weldatra.moonlargebox.app.register;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.weldatra.aspect.permission.CheckPermission;
import com.weldatra.aspect.permission.CheckPermissionAop;
import com.weldatra.basics.utils.ActivityStackManager;
import com.weldatra.basics.utils.Go;
import com.weldatra.basics.utils.SpUtils;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.app.guide.certification.CertificationEVPIActivity;
import com.weldatra.moonlargebox.app.login.LoginActivity;
import com.weldatra.moonlargebox.app.main.MainActivity;
import com.weldatra.moonlargebox.dialog.MoonBoxAlertLevelDialog;
import com.weldatra.moonlargebox.entity.StoreInfo;
import com.weldatra.moonlargebox.utils.FormatUtils;
import com.weldatra.moonlargebox.utils.KeyboardUtils;
import com.weldatra.moonlargebox.utils.OnResultListener;
import com.weldatra.moonlargebox.utils.ToastUtils;
import com.weldatra.mvp.presenter.ActivityPresenterDelegate;
import com.weldatra.mvp.route.MVPRouter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@MVPRouter(viewDelegate = BindingStoreInfoView.class, modelDelegate = BindingStoreInfoModel.class)
public class BindingStoreInfoActivity extends ActivityPresenterDelegate<BindingStoreInfoModel, BindingStoreInfoView> implements View.OnClickListener {
    /**
     * Read once in onCreate from the is_from_login extra, defaulting to false. It chooses the
     * success route in next().
     */
    private boolean mIsFromLogin;

    // join point description of dialCustomerServiceMobile() for the permission aspect
    private static JoinPoint.StaticPart dialStaticPart;

    static {
        // Runs at class load, so dialStaticPart is set before any dial request builds its join
        // point.
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("BindingStoreInfoActivity.java", BindingStoreInfoActivity.class);
        dialStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "dialCustomerServiceMobile",
                        "com.weldatra.moonlargebox.app.register.BindingStoreInfoActivity", "", "", "", "void"), 61);
    }

    @CheckPermission(permissions = {Manifest.permission.CALL_PHONE}, finish = false, message = R.string.permission_dial_denied)
    private void dialCustomerServiceMobile() {
        // Does not dial directly. It packs this activity and a join point into a closure and hands
        // that to the aspect's checkPermission. The dialing code itself is in
        // dialCustomerServiceMobile_aroundBody0.
        try {
            JoinPoint point = Factory.makeJP(dialStaticPart, this, this);
            Object[] state = {this, point};
            CheckPermissionAop.aspectOf().checkPermission(new BindingStoreInfoDialClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any throwable from the aspect propagates unchanged, checked or not.
            throw rethrow(throwable);
        }
    }

    static final void dialCustomerServiceMobile_aroundBody0(BindingStoreInfoActivity activity, JoinPoint point) {
        // ACTION_DIAL opens the dialer with the number filled in; the user still places the call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:4000000000");
        intent.setData(data);
        activity.startActivity(intent);
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so a checked exception passes without a compile error. The
        // RuntimeException return type lets callers write throw rethrow(t), so the compiler sees
        // that path end.
        throw (T) thrown;
    }

    /**
     * 提交下一步处理
     */
    private void next() {
        // The success payload is ignored. Only mIsFromLogin and the stored certified flag decide
        // the route.
        OnResultListener<String> contentListener = new OnResultListener<String>() {

            @Override
            public void onResult(String content) {
                if (mIsFromLogin) {
                    // A certified user from login sees a toast, the login screen still on the
                    // stack is closed, and this screen is replaced by the main page.
                    if (SpUtils.getBoolean(BindingStoreInfoActivity.this, "sp_certificated")) { // 已认证
                        ToastUtils.showCommonToastFromBottom(BindingStoreInfoActivity.this, "门店绑定成功");
                        ActivityStackManager.getInstance().finishActivity(LoginActivity.class);
                        Go.startActivityAndFinishSelf(BindingStoreInfoActivity.this, MainActivity.class);
                    } else {
                        // 跳转到实名认证
                        Intent intent = new Intent(BindingStoreInfoActivity.this, CertificationEVPIActivity.class);
                        // An uncertified user from login goes to certification with the same
                        // is_from_login flag, and this screen stays open.
                        intent.putExtra("is_from_login", true);
                        Go.startActivity(BindingStoreInfoActivity.this, intent);
                    }
                } else {
                    // When not opened from login, goes to certification without the flag and keeps
                    // this screen.
                    Go.startActivity(BindingStoreInfoActivity.this, CertificationEVPIActivity.class);
                }
            }

            @Override
            public void onFailed(String errorMessage) {
                ToastUtils.showCommonToastFromBottom(BindingStoreInfoActivity.this, errorMessage);
            }

        };
        // The field text is read at click time with spaces removed, so it may differ from the code
        // last queried.
        mModelDelegate.reqAddressStore(this, mViewDelegate.getStoreCodeOrMobile(), contentListener);
    }

    /**
     * 弹出客服电话对话框
     */
    private void showCustomerServiceMobileDialog() {
        // The number is formatted only for display; the dial intent uses the plain digits.
        String dialogContent = "客服电话：" + FormatUtils.formatMobileNumber("4000000000");
        new MoonBoxAlertLevelDialog.Builder()
                .setContent(dialogContent)
                .setCancelButton("取消", null)
                .setOkButton("拨打", new MoonBoxAlertLevelDialog.ClickListener() {
                    @Override
                    public void onClick(DialogFragment dialogFragment, View view) {
                        // Goes through the permission-wrapped method rather than starting the
                        // intent directly.
                        dialCustomerServiceMobile();
                    }
                }).build().show(getSupportFragmentManager(), MoonBoxAlertLevelDialog.class.getName());
    }

    /**
     * 查询门店信息
     */
    private void toQueryStoreInfo(final String code) {
        OnResultListener<StoreInfo> storeListener = new OnResultListener<StoreInfo>() {

            @Override
            public void onResult(StoreInfo storeInfo) {
                // The null check covers a response that arrives after the view delegate is gone.
                // On success, the panel shows and this code is recorded as the current query.
                if (mViewDelegate != null) {
                    mViewDelegate.setStoreInfoVisible(true, code);
                    mViewDelegate.setStoreInfo(storeInfo);
                }
            }

            @Override
            public void onFailed(String errorMessage) {
                ToastUtils.showCommonToastFromBottom(BindingStoreInfoActivity.this, errorMessage);
            }

        };
        mModelDelegate.reqQueryStoreInfo(this, code, storeListener);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.binding_store_info_query_btn:
                // Hides the soft keyboard, then queries with the field text stripped of spaces.
                KeyboardUtils.hideKeyboard(this);
                toQueryStoreInfo(mViewDelegate.getStoreCodeOrMobile());
                break;
            case R.id.binding_store_info_next_btn:
                next();
                break;
            case R.id.binding_store_info_customer_service_tv:
                showCustomerServiceMobileDialog();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to false when the extra is absent.
        mIsFromLogin = getIntent().getBooleanExtra("is_from_login", false);
        // Registers this activity for exactly the three ids handled in onClick; any other id falls
        // through the switch.
        mViewDelegate.setOnClickListener(this, R.id.binding_store_info_query_btn, R.id.binding_store_info_next_btn, R.id.binding_store_info_customer_service_tv);
    }
}
