/*
 * Binds and releases RechargeRecordView's navigation bar for ButterKnife. The constructor finds
 * R.id.navigationbar in the source view and assigns it, and unbind clears the field. unbind can
 * run only once, since a second call finds target null and throws IllegalStateException.
 */
package com.weldatra.moonlargebox.app.wallet.recharge;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.moonlargebox.R;

public class RechargeRecordView_ViewBinding implements Unbinder {
  private RechargeRecordView target;

  @UiThread
  public RechargeRecordView_ViewBinding(RechargeRecordView target, View source) {
    this.target = target;

    // Throws if the view is missing or is not a NavigationBar.
    target.mNavigationBar = Utils.findRequiredViewAsType(source, R.id.navigationbar, "field 'mNavigationBar'", NavigationBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RechargeRecordView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNavigationBar = null;
  }
}
