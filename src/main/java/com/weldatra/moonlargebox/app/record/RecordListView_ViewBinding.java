/*
 * Binds RecordListView's grid and navigation bar from the inflated layout, then clears both in
 * unbind. A missing or mistyped id makes the constructor throw, and a second unbind throws
 * IllegalStateException.
 */
package com.weldatra.moonlargebox.app.record;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.GridLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.moonlargebox.R;

public class RecordListView_ViewBinding implements Unbinder {
    private RecordListView target;

    @UiThread
    public RecordListView_ViewBinding(RecordListView target, View source) {
        this.target = target;

        target.mRecordListGl = Utils.findRequiredViewAsType(source, R.id.activity_record_list_gl, "field 'mRecordListGl'", GridLayout.class);
        target.mNavigationBar = Utils.findRequiredViewAsType(source, R.id.navigationbar, "field 'mNavigationBar'", NavigationBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RecordListView target = this.target;
        // The target being null marks an earlier unbind, so the binder can be released only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecordListGl = null;
        target.mNavigationBar = null;
    }
}
