/*
 * Binds LauncherView's three fields to views found by id in the constructor, and sets them back to
 * null in unbind.
 */
package com.weldatra.moonlargebox.app.launcher;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.weldatra.moonlargebox.R;

public class LauncherView_ViewBinding implements Unbinder {
  private LauncherView target;

  @UiThread
  public LauncherView_ViewBinding(LauncherView target, View source) {
    this.target = target;

    target.mNumberProgressBar = Utils.findRequiredViewAsType(source, R.id.numberprogressbar, "field 'mNumberProgressBar'", NumberProgressBar.class);
    // The progress area is looked up as a plain View, so any view type with that id fits. The
    // other two lookups must match their declared types.
    target.mLayoutProgress = Utils.findRequiredView(source, R.id.ll_progress, "field 'mLayoutProgress'");
    target.mUpdateTv = Utils.findRequiredViewAsType(source, R.id.tv_update, "field 'mUpdateTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LauncherView target = this.target;
    // Unbinding twice throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNumberProgressBar = null;
    target.mLayoutProgress = null;
    target.mUpdateTv = null;
  }
}
