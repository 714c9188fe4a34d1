/*
 * Butter Knife binding for the mobile management page. It assigns the navigation bar and the
 * mobile text view from the root view by id, and unbind() clears them once.
 */
package com.weldatra.moonlargebox.app.settings.mobile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.moonlargebox.R;

public class MobileView_ViewBinding implements Unbinder {

    private MobileView target;

    @UiThread
    public MobileView_ViewBinding(MobileView target, View source) {
        this.target = target;

        target.mNavigationBar = Utils.findRequiredViewAsType(source, R.id.navigationbar, "field 'mNavigationBar'", NavigationBar.class);
        target.mTvMobile = Utils.findRequiredViewAsType(source, R.id.tv_mobile, "field 'mTvMobile'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MobileView target = this.target;
        // Calling unbind() twice throws, because the target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mNavigationBar = null;
        target.mTvMobile = null;
    }
}
