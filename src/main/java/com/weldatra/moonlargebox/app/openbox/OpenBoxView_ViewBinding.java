/*
 * Binds the navigation bar and the Bluetooth connection view of OpenBoxView by id from the root
 * view, and nulls both on unbind. The target is held only until the first unbind, so a second
 * unbind throws IllegalStateException.
 */
package com.weldatra.moonlargebox.app.openbox;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.bluetooth.BleConnectView;
import com.weldatra.moonlargebox.R;

public class OpenBoxView_ViewBinding implements Unbinder {
  private OpenBoxView target;

  @UiThread
  public OpenBoxView_ViewBinding(OpenBoxView target, View source) {
    this.target = target;

    target.mNavigationBar = Utils.findRequiredViewAsType(source, R.id.navigationbar, "field 'mNavigationBar'", NavigationBar.class);
    // Throws if the layout has no view with this id or that view is not a BleConnectView.
    target.mBleConnectView = Utils.findRequiredViewAsType(source, R.id.emergency_open_lock_blv_status, "field 'mBleConnectView'", BleConnectView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OpenBoxView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNavigationBar = null;
    target.mBleConnectView = null;
  }
}
