/*
 * Binds SplashTimeTaskView's skip button field to the view with that id, and nulls it on unbind.
 */
package com.weldatra.moonlargebox.app.splash;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldatra.moonlargebox.R;

public class SplashTimeTaskView_ViewBinding implements Unbinder {
  private SplashTimeTaskView target;

  @UiThread
  public SplashTimeTaskView_ViewBinding(SplashTimeTaskView target, View source) {
    this.target = target;

    // Fails with the quoted field name if the button is missing or is not a Button.
    target.mSplashTimeTaskSkipBtn = Utils.findRequiredViewAsType(source, R.id.splash_time_task_skip_btn, "field 'mSplashTimeTaskSkipBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashTimeTaskView target = this.target;
    // Unbinding twice throws because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSplashTimeTaskSkipBtn = null;
  }
}
