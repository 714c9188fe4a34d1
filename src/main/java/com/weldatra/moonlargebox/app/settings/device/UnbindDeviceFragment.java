/*
 * Fragment shell for unbinding a device. @MVPRouter pairs it with UnbindDeviceView for its layout
 * and UnbindDeviceModel as its model, and callers get an instance through newInstance.
 * bindListener registers nothing, so the fragment reacts to no input.
 */
package com.weldatra.moonlargebox.app.settings.device;

import android.support.v4.app.Fragment;

import com.weldatra.mvp.presenter.FragmentPresenterDelegate;
import com.weldatra.mvp.route.MVPRouter;

@MVPRouter(viewDelegate = UnbindDeviceView.class, modelDelegate = UnbindDeviceModel.class)
public class UnbindDeviceFragment extends FragmentPresenterDelegate<UnbindDeviceModel, UnbindDeviceView> {

    public static Fragment newInstance() {
        return new UnbindDeviceFragment();
    }

    @Override
    protected void bindListener() {

    }
}
