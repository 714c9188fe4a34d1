/*
 * Binds CouponView's three view fields to views found by id in the inflated layout, and unbind
 * clears them again.
 */
package com.weldatra.moonlargebox.app.coupon;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.moonlargebox.R;

public class CouponView_ViewBinding implements Unbinder {
  private CouponView target;

  @UiThread
  public CouponView_ViewBinding(CouponView target, View source) {
    this.target = target;

    // Each lookup is required, so a missing id or a view of another class fails here with a
    // message naming the field.
    target.mNavigationBar = Utils.findRequiredViewAsType(source, R.id.navigationbar, "field 'mNavigationBar'", NavigationBar.class);
    target.mNotUseCouponRl = Utils.findRequiredViewAsType(source, R.id.activity_coupon_not_use_coupon_rl, "field 'mNotUseCouponRl'", RelativeLayout.class);
    target.mToMallTv = Utils.findRequiredViewAsType(source, R.id.coupon_to_mall_tv, "field 'mToMallTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the fields are cleared, so a second unbind reaches the check
    // above and throws.
    this.target = null;

    target.mNavigationBar = null;
    target.mNotUseCouponRl = null;
    target.mToMallTv = null;
  }
}
