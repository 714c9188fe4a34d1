/*
 * Connects BankListView to its inflated layout. The constructor looks up R.id.navigationbar as a
 * NavigationBar and stores it in mNavigationBar, and it throws if that view is missing or of
 * another type. unbind clears the field and the target, and a second unbind throws
 * IllegalStateException.
 */
package com.weldatra.moonlargebox.app.wallet.bank;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.moonlargebox.R;

public class BankListView_ViewBinding implements Unbinder {
  private BankListView target;

  @UiThread
  public BankListView_ViewBinding(BankListView target, View source) {
    this.target = target;

    target.mNavigationBar = Utils.findRequiredViewAsType(source, R.id.navigationbar, "field 'mNavigationBar'", NavigationBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BankListView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNavigationBar = null;
  }
}
