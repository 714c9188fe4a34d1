/*
 * Looks up the navigation bar in the inflated view and assigns it to the view's field, failing if
 * it is missing. unbind clears the field and can be called only once.
 */
package com.weldatra.moonlargebox.app.mybox.record;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.moonlargebox.R;

public class AppointmentRecordView_ViewBinding implements Unbinder {
  private AppointmentRecordView target;

  @UiThread
  public AppointmentRecordView_ViewBinding(AppointmentRecordView target, View source) {
    this.target = target;

    target.mNavigationBar = Utils.findRequiredViewAsType(source, R.id.navigationbar, "field 'mNavigationBar'", NavigationBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppointmentRecordView target = this.target;
    // A second unbind throws, because the first clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNavigationBar = null;
  }
}
