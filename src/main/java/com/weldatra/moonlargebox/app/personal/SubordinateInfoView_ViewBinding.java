/*
 * Butter Knife binding for SubordinateInfoView. The constructor looks up each bound id in the
 * source view and assigns the view, cast to the expected type, to the matching field of the
 * target. findRequiredViewAsType fails when a view is missing or of the wrong type. unbind sets
 * the same eight fields and the stored target to null, and it may run only once.
 */
package com.weldatra.moonlargebox.app.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.moonlargebox.R;

public class SubordinateInfoView_ViewBinding implements Unbinder {
    /**
     * Kept until unbind, which uses it both to reach the fields and to detect a second call.
     */
    private SubordinateInfoView target;

    @UiThread
    public SubordinateInfoView_ViewBinding(SubordinateInfoView target, View source) {
        this.target = target;

        // The quoted text names the field in the error raised when the id is missing or the view
        // has another type.
        target.mNavigationBar = Utils.findRequiredViewAsType(source, R.id.navigationbar, "field 'mNavigationBar'", NavigationBar.class);
        target.mStoreNameTv = Utils.findRequiredViewAsType(source, R.id.subordinate_info_store_name_tv, "field 'mStoreNameTv'", TextView.class);
        target.mCodeAndCompanyNameTv = Utils.findRequiredViewAsType(source, R.id.subordinate_info_code_and_company_name_tv, "field 'mCodeAndCompanyNameTv'", TextView.class);
        target.mChargePersonTv = Utils.findRequiredViewAsType(source, R.id.subordinate_info_charge_person_tv, "field 'mChargePersonTv'", TextView.class);
        target.mChargePersonPhoneTv = Utils.findRequiredViewAsType(source, R.id.subordinate_info_charge_person_phone_tv, "field 'mChargePersonPhoneTv'", TextView.class);
        target.mAddressTv = Utils.findRequiredViewAsType(source, R.id.subordinate_info_address_tv, "field 'mAddressTv'", TextView.class);
        target.mMapView = Utils.findRequiredViewAsType(source, R.id.subordinate_info_address_mv, "field 'mMapView'", MapView.class);
        target.mDataLl = Utils.findRequiredViewAsType(source, R.id.subordinate_info_data_ll, "field 'mDataLl'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SubordinateInfoView target = this.target;
        // Calling unbind a second time finds the target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target reference is cleared before the fields, so a repeated call fails at the check
        // above.
        this.target = null;

        target.mNavigationBar = null;
        target.mStoreNameTv = null;
        target.mCodeAndCompanyNameTv = null;
        target.mChargePersonTv = null;
        target.mChargePersonPhoneTv = null;
        target.mAddressTv = null;
        target.mMapView = null;
        target.mDataLl = null;
    }
}
