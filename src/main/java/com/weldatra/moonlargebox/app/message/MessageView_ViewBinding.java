/*
 * ButterKnife binding that fills MessageView's navigation bar field from the source view when it
 * is constructed and clears the field on unbind. Because unbind nulls target before clearing, a
 * second unbind throws.
 */
package com.weldatra.moonlargebox.app.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.moonlargebox.R;

public class MessageView_ViewBinding implements Unbinder {
  private MessageView target;

  @UiThread
  public MessageView_ViewBinding(MessageView target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a NavigationBar.
    target.mNavigationBar = Utils.findRequiredViewAsType(source, R.id.navigationbar, "field 'mNavigationBar'", NavigationBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNavigationBar = null;
  }
}
