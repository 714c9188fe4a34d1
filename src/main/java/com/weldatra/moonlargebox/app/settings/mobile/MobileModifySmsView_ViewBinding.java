/*
 * Butter Knife binding for the SMS screen. The constructor looks up the screen's five widgets by
 * id in the given root view and stores them in the delegate's package-private fields. unbind()
 * nulls those fields and may run only once per binding.
 */
package com.weldatra.moonlargebox.app.settings.mobile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.moonlargebox.R;

public class MobileModifySmsView_ViewBinding implements Unbinder {

    private MobileModifySmsView target;

    @UiThread
    public MobileModifySmsView_ViewBinding(MobileModifySmsView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has a different type. The
        // quoted field name is used in that error message.
        target.mNavigationBar = Utils.findRequiredViewAsType(source, R.id.navigationbar, "field 'mNavigationBar'", NavigationBar.class);
        target.mSmsEt = Utils.findRequiredViewAsType(source, R.id.mobile_modify_sms_et, "field 'mSmsEt'", EditText.class);
        target.mSmsBtn = Utils.findRequiredViewAsType(source, R.id.mobile_modify_sms_btn, "field 'mSmsBtn'", Button.class);
        target.mConfirmBtn = Utils.findRequiredViewAsType(source, R.id.mobile_modify_confirm_btn, "field 'mConfirmBtn'", Button.class);
        target.mSmsAgreementTv = Utils.findRequiredViewAsType(source, R.id.mobile_modify_sms_agreement_tv, "field 'mSmsAgreementTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MobileModifySmsView target = this.target;
        // A second unbind() call fails here because the target reference was already cleared the
        // first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are cleared, so the binding no longer holds
        // the delegate.
        this.target = null;

        target.mNavigationBar = null;
        target.mSmsEt = null;
        target.mSmsBtn = null;
        target.mConfirmBtn = null;
        target.mSmsAgreementTv = null;
    }
}
