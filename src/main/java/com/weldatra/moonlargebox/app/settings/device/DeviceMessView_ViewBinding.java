/*
 * Connects DeviceMessView's @BindView fields to the widgets in an inflated layout and releases
 * them again. The constructor looks up each id under source and casts the view to the field's
 * type. unbind nulls the same fields and can succeed only once per instance. A new @BindView field
 * in DeviceMessView needs a matching assignment here and a matching null in unbind.
 */
package com.weldatra.moonlargebox.app.settings.device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.moonlargebox.R;

public class DeviceMessView_ViewBinding implements Unbinder {
    private DeviceMessView target;

    @UiThread
    public DeviceMessView_ViewBinding(DeviceMessView target, View source) {
        this.target = target;

        // With Butter Knife, findRequiredViewAsType throws an exception naming the field when the
        // id is missing from source or the view has another type. The layout must therefore
        // contain every one of these ids.
        target.mNavigationBar = Utils.findRequiredViewAsType(source, R.id.navigationbar, "field 'mNavigationBar'", NavigationBar.class);
        target.mTvDeviceState = Utils.findRequiredViewAsType(source, R.id.tv_device_state, "field 'mTvDeviceState'", TextView.class);
        target.mTvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'mTvDeviceName'", TextView.class);
        target.mTvDeviceId = Utils.findRequiredViewAsType(source, R.id.tv_device_id, "field 'mTvDeviceId'", TextView.class);
        target.mBtnUnbind = Utils.findRequiredViewAsType(source, R.id.btn_unbind, "field 'mBtnUnbind'", Button.class);
        target.mElectricQuantityTv = Utils.findRequiredViewAsType(source, R.id.activity_device_mess_electric_quantity_tv, "field 'mElectricQuantityTv'", TextView.class);
        target.mElectricQuantityRl =
                Utils.findRequiredViewAsType(source, R.id.activity_device_mess_electric_quantity_rl, "field 'mElectricQuantityRl'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copying target to a local lets the method clear this.target before the fields are
        // nulled. A second call then sees null and throws instead of running twice.
        DeviceMessView target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mNavigationBar = null;
        target.mTvDeviceState = null;
        target.mTvDeviceName = null;
        target.mTvDeviceId = null;
        target.mBtnUnbind = null;
        target.mElectricQuantityTv = null;
        target.mElectricQuantityRl = null;
    }
}
