/*
 * Butter Knife binding for the first mobile-change screen. The constructor looks up seven widgets
 * by id in the root view and assigns them to the delegate's fields, throwing if any is missing or
 * has the wrong type. unbind() nulls all seven fields and may run only once.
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

public class MobileModifyView_ViewBinding implements Unbinder {

    private MobileModifyView target;

    @UiThread
    public MobileModifyView_ViewBinding(MobileModifyView target, View source) {
        this.target = target;

        target.mNavigationBar = Utils.findRequiredViewAsType(source, R.id.navigationbar, "field 'mNavigationBar'", NavigationBar.class);
        target.mIdCardEt = Utils.findRequiredViewAsType(source, R.id.mobile_modify_id_card_et, "field 'mIdCardEt'", EditText.class);
        target.mPhoneNoEt = Utils.findRequiredViewAsType(source, R.id.mobile_modify_phone_no_et, "field 'mPhoneNoEt'", EditText.class);
        target.mNextBtn = Utils.findRequiredViewAsType(source, R.id.mobile_modify_next_btn, "field 'mNextBtn'", Button.class);
        target.mAgreementTv = Utils.findRequiredViewAsType(source, R.id.mobile_modify_agreement_tv, "field 'mAgreementTv'", TextView.class);
        // The two link text views are required too. A layout without them fails here, not later
        // when initWidget underlines them.
        target.mUserAgreementTv = Utils.findRequiredViewAsType(source, R.id.activity_mobile_modify_user_agreement_tv, "field 'mUserAgreementTv'", TextView.class);
        target.mPrivacyPolicyTv = Utils.findRequiredViewAsType(source, R.id.activity_mobile_modify_privacy_policy_tv, "field 'mPrivacyPolicyTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MobileModifyView target = this.target;
        // Throws on a repeated unbind(). The reference is then cleared before the fields so the
        // delegate is released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mNavigationBar = null;
        target.mIdCardEt = null;
        target.mPhoneNoEt = null;
        target.mNextBtn = null;
        target.mAgreementTv = null;
        target.mUserAgreementTv = null;
        target.mPrivacyPolicyTv = null;
    }
}
