/*
 * Binds a PackageOrderView's navigation bar and four Indicator views by id through Butter Knife.
 * The constructor fills the fields from the source view and fails if any view is absent or of the
 * wrong type, and unbind nulls them again.
 */
package com.weldatra.moonlargebox.app.delivery;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.view.Indicator;

public class PackageOrderView_ViewBinding implements Unbinder {
  private PackageOrderView target;

  @UiThread
  public PackageOrderView_ViewBinding(PackageOrderView target, View source) {
    this.target = target;

    // The quoted field name only labels the error message when this lookup fails.
    target.mNavigationBar = Utils.findRequiredViewAsType(source, R.id.navigationbar, "field 'mNavigationBar'", NavigationBar.class);
    target.mUnhandledV = Utils.findRequiredViewAsType(source, R.id.exchnage_in_goods_unhandled_v, "field 'mUnhandledV'", Indicator.class);
    target.mUndeliveredV = Utils.findRequiredViewAsType(source, R.id.exchnage_in_goods_undelivered_v, "field 'mUndeliveredV'", Indicator.class);
    target.mUnreceivedV = Utils.findRequiredViewAsType(source, R.id.exchnage_in_goods_unreceived_v, "field 'mUnreceivedV'", Indicator.class);
    target.mAllV = Utils.findRequiredViewAsType(source, R.id.exchnage_in_goods_all_v, "field 'mAllV'", Indicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PackageOrderView target = this.target;
    // Because target is nulled on the first call, a second unbind throws here instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNavigationBar = null;
    target.mUnhandledV = null;
    target.mUndeliveredV = null;
    target.mUnreceivedV = null;
    target.mAllV = null;
  }
}
