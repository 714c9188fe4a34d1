/*
 * Fills AboutView's navigation bar and version label from the inflated layout and later drops
 * them; the constructor must run before initWidget reads those fields, and unbind may run only
 * once.
 */
package com.weldatra.moonlargebox.app.settings.about;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.moonlargebox.R;

public class AboutView_ViewBinding implements Unbinder {
  private AboutView target;

  @UiThread
  public AboutView_ViewBinding(AboutView target, View source) {
    this.target = target;

    // Each lookup fails at once, naming the quoted field, if the id is absent from the layout or
    // the view there has another type.
    target.mNavigationBar = Utils.findRequiredViewAsType(source, R.id.navigationbar, "field 'mNavigationBar'", NavigationBar.class);
    target.mTvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'mTvVersion'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutView target = this.target;
    // Reading and clearing target before nulling the fields makes a second unbind throw rather
    // than repeat silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNavigationBar = null;
    target.mTvVersion = null;
  }
}
