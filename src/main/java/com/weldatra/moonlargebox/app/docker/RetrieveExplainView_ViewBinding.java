/*
 * Binds the single navigation bar field of a RetrieveExplainView from the source view with Butter
 * Knife's required lookup, and nulls it on unbind.
 */
package com.weldatra.moonlargebox.app.docker;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.moonlargebox.R;

public class RetrieveExplainView_ViewBinding implements Unbinder {
    private RetrieveExplainView target;

    @UiThread
    public RetrieveExplainView_ViewBinding(RetrieveExplainView target, View source) {
        this.target = target;

        target.mNavigationBar = Utils.findRequiredViewAsType(source, R.id.navigationbar, "field 'mNavigationBar'", NavigationBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RetrieveExplainView target = this.target;
        // Nulling target before clearing the field makes a repeated unbind throw rather than
        // silently succeed.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mNavigationBar = null;
    }
}
