/*
 * Runs the key error screen: a click on the contact-us text opens a confirm dialog with the
 * customer service number, and its OK button leads to dialing that number. The dial path is
 * guarded by a CALL_PHONE permission check. dialCustomerServiceMobile does not launch anything
 * itself; it packs the activity and a join point into a closure for CheckPermissionAop. The dialer
 * intent is started in dialCustomerServiceMobile_aroundBody0. The static join point description
 * must exist before any dial call, which the class's static initializer ensures.
 */
package com.weldatra.moonlargebox.app.error;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.weldatra.aspect.permission.CheckPermission;
import com.weldatra.aspect.permission.CheckPermissionAop;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.dialog.MoonBoxAlertLevelDialog;
import com.weldatra.moonlargebox.utils.FormatUtils;
import com.weldatra.mvp.presenter.ActivityPresenterDelegate;
import com.weldatra.mvp.route.MVPRouter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@MVPRouter(modelDelegate = KeyErrorModel.class, viewDelegate = KeyErrorView.class)
public class KeyErrorActivity extends ActivityPresenterDelegate<KeyErrorModel,KeyErrorView> implements View.OnClickListener {

    // join point description of dialCustomerServiceMobile() for the permission aspect
    private static JoinPoint.StaticPart dialStaticPart;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("KeyErrorActivity.java", KeyErrorActivity.class);
        // The method name and class strings must match dialCustomerServiceMobile.
        dialStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("2", "dialCustomerServiceMobile",
                        "com.weldatra.moonlargebox.app.error.KeyErrorActivity", "", "", "", "void"), 70);
    }

    /**
     * Built lazily on the first click and then kept, so repeated taps reuse the same dialog
     * instance.
     */
    private MoonBoxAlertLevelDialog mMoonBoxAlertLevelDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The id must match the case handled in onClick, or taps on the contact-us text do
        // nothing.
        this.mViewDelegate.setOnClickListener(this,R.id.key_error_contact_us_tv);
    }

    private void showCustomerServiceMobileDialog(){
        if (this.mMoonBoxAlertLevelDialog == null) {
            // The same number string appears in the tel: URI of the dial body; both must be
            // changed together.
            final String customerServiceMobile = FormatUtils.formatMobileNumber("4000000000");
            this.mMoonBoxAlertLevelDialog = new MoonBoxAlertLevelDialog.Builder()
                    .setContent("客服电话：" + customerServiceMobile)
                    .setCancelButton("取消", null)
                    .setOkButton("拨打", new MoonBoxAlertLevelDialog.ClickListener() {
                        @Override
                        public void onClick(DialogFragment dialog, View v) {
                            KeyErrorActivity.this.dialCustomerServiceMobile();
                        }
                    }).build();
        }
        // Shown on every click with the class name as the fragment tag, including when the dialog
        // already existed.
        mMoonBoxAlertLevelDialog.show(getSupportFragmentManager(), MoonBoxAlertLevelDialog.class.getName());
    }

    @CheckPermission(finish = false, message = R.string.common_call_phone_permission_denied, permissions = {Manifest.permission.CALL_PHONE})
    private void dialCustomerServiceMobile(){
        try {
            // The join point carries this activity as both this and target with no arguments,
            // matching the empty parameter list in the method signature.
            JoinPoint point = Factory.makeJP(dialStaticPart, this, this);
            CheckPermissionAop aop = CheckPermissionAop.aspectOf();
            // DialCustomerServiceClosure reads state[0] as the activity and state[1] as the join point.
            Object[] state = {this, point};
            // the aspect runs the dial body only once the permission is granted
            aop.checkPermission(new DialCustomerServiceClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Passes any throwable from the aspect up unchanged, checked ones included, instead of
            // wrapping it.
            throw rethrow(throwable);
        }
    }

    /**
     * Body of dialCustomerServiceMobile, reached only through DialCustomerServiceClosure.run.
     */
    static final void dialCustomerServiceMobile_aroundBody0(KeyErrorActivity activity, JoinPoint point) {
        // ACTION_DIAL opens the dialer with the number filled in; the user still has to place the
        // call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:4000000000");
        intent.setData(data);
        activity.startActivity(intent);
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Never returns normally; the RuntimeException return type only lets callers write throw
        // rethrow(t) so the compiler treats that path as ended.
        throw (T) thrown;
    }

    @Override
    public void onClick(View v) {
        // Only the contact-us id is handled; clicks from any other view are ignored.
        switch (v.getId()) {
            case R.id.key_error_contact_us_tv:
                showCustomerServiceMobileDialog();
                break;
        }
    }
}
