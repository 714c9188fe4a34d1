/*
 * Butter Knife binding that looks up the navigation bar in the source view and stores it in the
 * target's field. unbind clears both the field and the stored target, so a second unbind throws
 * IllegalStateException.
 */
package com.weldatra.moonlargebox.app.mybox.record;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.moonlargebox.R;

public class CashRecordView_ViewBinding implements Unbinder {
    private CashRecordView target;


    @UiThread
    public CashRecordView_ViewBinding(CashRecordView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or the view is not a
        // NavigationBar, so a layout mismatch fails at bind time.
        target.mNavigationBar = Utils.findRequiredViewAsType(source, R.id.navigationbar, "field 'mNavigationBar'", NavigationBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CashRecordView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mNavigationBar = null;
    }
}
