/*
 * Binds the navigation bar of a CollectRecordNewView from the inflated layout and clears it again.
 * The constructor looks the view up by id and fails if it is missing or of another type. unbind
 * nulls the field and may run once, because a second call finds no target and throws.
 */
package com.weldatra.moonlargebox.app.record.collect;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.moonlargebox.R;

public class CollectRecordNewView_ViewBinding implements Unbinder {
    private CollectRecordNewView target;

    @UiThread
    public CollectRecordNewView_ViewBinding(CollectRecordNewView target, View source) {
        this.target = target;

        target.mNavigationBar = Utils.findRequiredViewAsType(source, R.id.navigationbar, "field 'mNavigationBar'", NavigationBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CollectRecordNewView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mNavigationBar = null;
    }
}
