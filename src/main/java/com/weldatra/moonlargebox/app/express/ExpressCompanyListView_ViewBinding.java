/*
 * Binds the navigation bar from the company-list layout into ExpressCompanyListView and clears it
 * again on unbind.
 */
package com.weldatra.moonlargebox.app.express;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.moonlargebox.R;

public class ExpressCompanyListView_ViewBinding implements Unbinder {
    private ExpressCompanyListView target;

    @UiThread
    public ExpressCompanyListView_ViewBinding(ExpressCompanyListView target, View source) {
        this.target = target;
        // A required lookup, so a layout without R.id.navigationbar, or with a view of another
        // type there, fails here instead of later.
        target.mNavigationBar = Utils.findRequiredViewAsType(source, R.id.navigationbar, "field 'mNavigationBar'", NavigationBar.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ExpressCompanyListView target = this.target;
        // unbind may run only once; a second call throws because target has already been set to
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mNavigationBar = null;
    }
}
