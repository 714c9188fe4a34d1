/*
 * Finds the navigation bar of OpenBoxRecordView by id in the inflated root view and assigns it to
 * the target, then clears it on unbind. Because unbind nulls the target reference, a second call
 * throws IllegalStateException.
 */
package com.weldatra.moonlargebox.app.openbox;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.moonlargebox.R;

public class OpenBoxRecordView_ViewBinding implements Unbinder {
  private OpenBoxRecordView target;

  @UiThread
  public OpenBoxRecordView_ViewBinding(OpenBoxRecordView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not a NavigationBar.
    target.mNavigationBar = Utils.findRequiredViewAsType(source, R.id.navigationbar, "field 'mNavigationBar'", NavigationBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OpenBoxRecordView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNavigationBar = null;
  }
}
