/*
 * Connects ProtocolView's two view fields to views found by id inside a source view, and clears
 * them again on unbind.
 */
package com.weldatra.moonlargebox.app.settings.protocol;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.GridLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.moonlargebox.R;

public class ProtocolView_ViewBinding implements Unbinder {
  private ProtocolView target;

  @UiThread
  public ProtocolView_ViewBinding(ProtocolView target, View source) {
    this.target = target;

    // Each lookup is required and typed; a missing or wrongly typed view fails with the quoted
    // field name in its message.
    target.mNavigationBar = Utils.findRequiredViewAsType(source, R.id.navigationbar, "field 'mNavigationBar'", NavigationBar.class);
    target.mGridLayout = Utils.findRequiredViewAsType(source, R.id.gl_protocol, "field 'mGridLayout'", GridLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProtocolView target = this.target;
    // A second unbind throws, since the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNavigationBar = null;
    target.mGridLayout = null;
  }
}
