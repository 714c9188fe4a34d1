/*
 * Binds and unbinds the view fields of DepositPayResultView. The constructor looks up each
 * required view by id in the source view and assigns it to the target. unbind drops the target and
 * sets every field back to null.
 */
package com.weldatra.moonlargebox.app.guide.result;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldatra.basics.view.grouplist.GroupListItemAccessoryView;
import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.moonlargebox.R;

public class DepositPayResultView_ViewBinding implements Unbinder {
  private DepositPayResultView target;

  @UiThread
  public DepositPayResultView_ViewBinding(DepositPayResultView target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has a different type. The
    // quoted field name is used in that error message.
    target.mNavigationBar = Utils.findRequiredViewAsType(source, R.id.navigationbar, "field 'mNavigationBar'", NavigationBar.class);
    target.mGlivAddress = Utils.findRequiredViewAsType(source, R.id.gliv_address, "field 'mGlivAddress'", GroupListItemAccessoryView.class);
    target.mGlivPhone = Utils.findRequiredViewAsType(source, R.id.gliv_phone, "field 'mGlivPhone'", GroupListItemAccessoryView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DepositPayResultView target = this.target;
    // A second unbind throws, because the target reference is cleared on the first call before the
    // fields are reset.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNavigationBar = null;
    target.mGlivAddress = null;
    target.mGlivPhone = null;
  }
}
