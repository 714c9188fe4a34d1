/*
 * Binds the four tab containers of MainView by resource id and releases them again. The
 * constructor throws if any id is missing or is not a LinearLayout, and unbind nulls the fields
 * and may run only once, because a second call finds target already cleared and throws.
 */
package com.weldatra.moonlargebox.app.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldatra.moonlargebox.R;

public class MainView_ViewBinding implements Unbinder {
    private MainView target;

    @UiThread
    public MainView_ViewBinding(MainView target, View source) {
        this.target = target;

        target.mOpenBoxLl = Utils.findRequiredViewAsType(source, R.id.main_open_box_ll, "field 'mOpenBoxLl'", LinearLayout.class);
        target.mRecordLl = Utils.findRequiredViewAsType(source, R.id.main_open_box_record_ll, "field 'mRecordLl'", LinearLayout.class);
        target.mMallLl = Utils.findRequiredViewAsType(source, R.id.main_mall_ll, "field 'mMallLl'", LinearLayout.class);
        target.mMyLl = Utils.findRequiredViewAsType(source, R.id.main_my_ll, "field 'mMyLl'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mOpenBoxLl = null;
        target.mRecordLl = null;
        target.mMallLl = null;
        target.mMyLl = null;
    }
}
