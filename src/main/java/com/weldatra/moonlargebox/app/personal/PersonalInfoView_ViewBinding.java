/*
 * Binds the views of PersonalInfoView to its fields from a root view and clears them again on
 * unbind. The constructor must run before the view uses any field, and unbind may be called only
 * once.
 */
package com.weldatra.moonlargebox.app.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.moonlargebox.R;

public class PersonalInfoView_ViewBinding implements Unbinder {
    /**
     * Held until unbind, which uses it to find the fields to clear and to detect a second unbind.
     */
    private PersonalInfoView target;

    @UiThread
    public PersonalInfoView_ViewBinding(PersonalInfoView target, View source) {
        this.target = target;

        // Butter Knife's findRequiredViewAsType fails with an exception naming the field when an
        // id is missing or has the wrong type, so layout changes surface at bind time.
        target.mNavigationBar = Utils.findRequiredViewAsType(source, R.id.navigationbar, "field 'mNavigationBar'", NavigationBar.class);
        target.mIvHeadIcon = Utils.findRequiredViewAsType(source, R.id.iv_head_icon, "field 'mIvHeadIcon'", ImageView.class);
        target.mNameTv = Utils.findRequiredViewAsType(source, R.id.activity_personal_info_name_tv, "field 'mNameTv'", TextView.class);
        target.mSexTv = Utils.findRequiredViewAsType(source, R.id.activity_personal_info_sex_tv, "field 'mSexTv'", TextView.class);
        target.mCertificationTv = Utils.findRequiredViewAsType(source, R.id.activity_personal_info_certification_tv, "field 'mCertificationTv'", TextView.class);
        target.mMobileTv = Utils.findRequiredViewAsType(source, R.id.activity_personal_info_mobile_tv, "field 'mMobileTv'", TextView.class);
        target.mCompanyTv = Utils.findRequiredViewAsType(source, R.id.activity_personal_info_company_tv, "field 'mCompanyTv'", TextView.class);
        target.mStoreNameTv = Utils.findRequiredViewAsType(source, R.id.activity_personal_info_store_name_tv, "field 'mStoreNameTv'", TextView.class);
        target.mStoreNameLl = Utils.findRequiredViewAsType(source, R.id.activity_personal_info_store_name_ll, "field 'mStoreNameLl'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        PersonalInfoView target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears every bound field, so the view delegate no longer keeps the layout's views
        // reachable.
        target.mNavigationBar = null;
        target.mIvHeadIcon = null;
        target.mNameTv = null;
        target.mSexTv = null;
        target.mCertificationTv = null;
        target.mMobileTv = null;
        target.mCompanyTv = null;
        target.mStoreNameTv = null;
        target.mStoreNameLl = null;
    }
}
