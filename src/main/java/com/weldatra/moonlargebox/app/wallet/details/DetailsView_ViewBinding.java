/*
 * Connects DetailsView to its inflated layout. The constructor finds R.id.navigationbar as a
 * NavigationBar and R.id.tv_cur_date as a TextView and stores them in the two bound fields, and it
 * throws if either view is missing or of another type. unbind nulls both fields and the target, so
 * a second call throws IllegalStateException.
 */
package com.weldatra.moonlargebox.app.wallet.details;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.moonlargebox.R;

public class DetailsView_ViewBinding implements Unbinder {
  private DetailsView target;

  @UiThread
  public DetailsView_ViewBinding(DetailsView target, View source) {
    this.target = target;

    target.mNavigationBar = Utils.findRequiredViewAsType(source, R.id.navigationbar, "field 'mNavigationBar'", NavigationBar.class);
    target.mTvCurDate = Utils.findRequiredViewAsType(source, R.id.tv_cur_date, "field 'mTvCurDate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailsView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNavigationBar = null;
    target.mTvCurDate = null;
  }
}
