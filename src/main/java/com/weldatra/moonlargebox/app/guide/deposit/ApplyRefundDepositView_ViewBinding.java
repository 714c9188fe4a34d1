/*
 * Connects ApplyRefundDepositView's navigation bar field through ButterKnife. The constructor
 * finds the view by id in the given root and stores it on the target, and unbind clears both the
 * field and the stored target.
 */
package com.weldatra.moonlargebox.app.guide.deposit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.moonlargebox.R;

public class ApplyRefundDepositView_ViewBinding implements Unbinder {
  private ApplyRefundDepositView target;

  @UiThread
  public ApplyRefundDepositView_ViewBinding(ApplyRefundDepositView target, View source) {
    this.target = target;

    target.mNavigationBar = Utils.findRequiredViewAsType(source, R.id.navigationbar, "field 'mNavigationBar'", NavigationBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ApplyRefundDepositView target = this.target;
    // A second unbind fails here, because the first one nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNavigationBar = null;
  }
}
