/*
 * Binds the navigation bar and contact-us text of a KeyErrorView from the inflated layout and
 * clears them on unbind, which may be called only once.
 */
package com.weldatra.moonlargebox.app.error;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.moonlargebox.R;

public class KeyErrorView_ViewBinding implements Unbinder {
    private KeyErrorView target;

    @UiThread
    public KeyErrorView_ViewBinding(KeyErrorView target, View source) {
        this.target = target;

        // Each lookup throws if its id is absent from the layout or belongs to a view of another
        // type, naming the field in the message.
        target.mNavigationBar = Utils.findRequiredViewAsType(source, R.id.navigationbar, "field 'mNavigationBar'", NavigationBar.class);
        target.mContactUsTv = Utils.findRequiredViewAsType(source, R.id.key_error_contact_us_tv, "field 'mContactUsTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        KeyErrorView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target before the fields makes any later unbind fail at the check above.
        this.target = null;

        target.mNavigationBar = null;
        target.mContactUsTv = null;
    }
}
