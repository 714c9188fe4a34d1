/*
 * Binds SplashView's ViewPager field to the splash_vp_container view and clears it on unbind.
 */
package com.weldatra.moonlargebox.app.splash;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldatra.moonlargebox.R;

public class SplashView_ViewBinding implements Unbinder {
  private SplashView target;

  @UiThread
  public SplashView_ViewBinding(SplashView target, View source) {
    this.target = target;

    // A required, typed lookup; a missing or wrongly typed view fails with the quoted field name.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.splash_vp_container, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashView target = this.target;
    // A second unbind throws since target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
  }
}
