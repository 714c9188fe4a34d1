/*
 * Supplies the fragment_unbind_device layout for UnbindDeviceFragment and adds no other behavior.
 */
package com.weldatra.moonlargebox.app.settings.device;

import com.weldatra.moonlargebox.R;
import com.weldatra.mvp.view.ViewDelegate;

public class UnbindDeviceView extends ViewDelegate {
    @Override
    public int getRootLayoutId() {
        return R.layout.fragment_unbind_device;
    }

}
