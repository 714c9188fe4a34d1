/*
 * Binds and releases DeliveryRecordNewView's navigation bar field. The constructor looks the view
 * up by id in the given root and assigns it, and unbind clears it again.
 */
package com.weldatra.moonlargebox.app.record.delivery;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.moonlargebox.R;

public class DeliveryRecordNewView_ViewBinding implements Unbinder {
  private DeliveryRecordNewView target;

  @UiThread
  public DeliveryRecordNewView_ViewBinding(DeliveryRecordNewView target, View source) {
    this.target = target;

    // Fails if no view with that id exists or if it is not a NavigationBar; the quoted field name
    // is used in that error.
    target.mNavigationBar = Utils.findRequiredViewAsType(source, R.id.navigationbar, "field 'mNavigationBar'", NavigationBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeliveryRecordNewView target = this.target;
    // The target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNavigationBar = null;
  }
}
