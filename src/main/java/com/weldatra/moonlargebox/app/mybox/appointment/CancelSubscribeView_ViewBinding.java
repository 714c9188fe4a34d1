/*
 * Connects the navigation bar and extra-reason text box fields of the cancel view to views under
 * the given root, and sets them back to null on unbind.
 */
package com.weldatra.moonlargebox.app.mybox.appointment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.moonlargebox.R;

public class CancelSubscribeView_ViewBinding implements Unbinder {
  private CancelSubscribeView target;

  @UiThread
  public CancelSubscribeView_ViewBinding(CancelSubscribeView target, View source) {
    this.target = target;

    target.mNavigationBar = Utils.findRequiredViewAsType(source, R.id.navigationbar, "field 'mNavigationBar'", NavigationBar.class);
    // Fails at bind time if the layout has no EditText with this id.
    target.mEtOther = Utils.findRequiredViewAsType(source, R.id.cancel_subscribe_et_other, "field 'mEtOther'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CancelSubscribeView target = this.target;
    // Unbinding twice throws here; the target is dropped before its fields are set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNavigationBar = null;
    target.mEtOther = null;
  }
}
