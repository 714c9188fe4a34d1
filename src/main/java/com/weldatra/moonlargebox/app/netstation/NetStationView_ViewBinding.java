package com.weldatra.moonlargebox.app.netstation;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.moonlargebox.R;

/**
 * Butter Knife binder for NetStationView: the constructor finds the navigationbar view in the
 * source and assigns it to the target's field, failing if the id is missing or is not a
 * NavigationBar. unbind clears that field and throws if it is called a second time.
 */
public class NetStationView_ViewBinding implements Unbinder {
  private NetStationView target;

  @UiThread
  public NetStationView_ViewBinding(NetStationView target, View source) {
    this.target = target;

    target.mNavigationBar = Utils.findRequiredViewAsType(source, R.id.navigationbar, "field 'mNavigationBar'", NavigationBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NetStationView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNavigationBar = null;
  }
}
