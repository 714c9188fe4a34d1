/*
 * Binds the navigation bar and hint text fields of DeviceAddView to views found in the given root,
 * failing if either id is missing or of the wrong type, and clears them again in unbind.
 */
package com.weldatra.moonlargebox.app.settings.device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.moonlargebox.R;

public class DeviceAddView_ViewBinding implements Unbinder {
    private DeviceAddView target;

    @UiThread
    public DeviceAddView_ViewBinding(DeviceAddView target, View source) {
        this.target = target;

        target.mNavigationBar = Utils.findRequiredViewAsType(source, R.id.navigationbar, "field 'mNavigationBar'", NavigationBar.class);
        target.mDeviceAddHintTv = Utils.findRequiredViewAsType(source, R.id.activity_device_add_hint_tv, "field 'mDeviceAddHintTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DeviceAddView target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so any later call fails the check above.
        this.target = null;

        target.mNavigationBar = null;
        target.mDeviceAddHintTv = null;
    }
}
