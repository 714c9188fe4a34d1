/*
 * Binds three required views from a source view onto a RecordView's fields and clears them again.
 * findRequiredViewAsType throws if an id is missing or its view has the wrong type. The target
 * reference is dropped at the start of unbind, so unbind works once and a second call throws.
 */
package com.weldatra.moonlargebox.app.record;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.moonlargebox.R;

public class RecordView_ViewBinding implements Unbinder {
  private RecordView target;

  @UiThread
  public RecordView_ViewBinding(RecordView target, View source) {
    this.target = target;

    target.mNavigationBar = Utils.findRequiredViewAsType(source, R.id.navigationbar, "field 'mNavigationBar'", NavigationBar.class);
    target.mVpRecordContainer = Utils.findRequiredViewAsType(source, R.id.vp_record_container, "field 'mVpRecordContainer'", ViewPager.class);
    target.mRgRecordContainer = Utils.findRequiredViewAsType(source, R.id.rg_record_container, "field 'mRgRecordContainer'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields is what makes any later unbind call fail the null
    // check above.
    this.target = null;

    target.mNavigationBar = null;
    target.mVpRecordContainer = null;
    target.mRgRecordContainer = null;
  }
}
