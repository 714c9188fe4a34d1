/*
 * Fills the four annotated fields of BindDeviceListView, namely the navigation bar, list
 * container, empty layout and add button, from the inflated layout, and clears them on unbind. The
 * header count label and the viewports are created by BindDeviceListView itself and are left alone
 * here. unbind may run once; a second call throws.
 */
package com.weldatra.moonlargebox.app.settings.device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.moonlargebox.R;

public class BindDeviceListView_ViewBinding implements Unbinder {
  private BindDeviceListView target;

  @UiThread
  public BindDeviceListView_ViewBinding(BindDeviceListView target, View source) {
    this.target = target;

    // Every lookup fails at once, naming the quoted field, if the id is missing from the layout or
    // names a view of another type.
    target.mNavigationBar = Utils.findRequiredViewAsType(source, R.id.navigationbar, "field 'mNavigationBar'", NavigationBar.class);
    target.mBindDeviceListNotEmptyRl = Utils.findRequiredViewAsType(source, R.id.activity_bind_device_list_not_empty_rl, "field 'mBindDeviceListNotEmptyRl'", RelativeLayout.class);
    target.mBindDeviceListEmptyLl = Utils.findRequiredViewAsType(source, R.id.activity_bind_device_list_empty_ll, "field 'mBindDeviceListEmptyLl'", LinearLayout.class);
    target.mBindDeviceListAddBtn = Utils.findRequiredViewAsType(source, R.id.activity_bind_device_list_add_btn, "field 'mBindDeviceListAddBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindDeviceListView target = this.target;
    // Reading and clearing target first makes a second unbind throw rather than repeat.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the view delegate drop its references to the inflated views.
    target.mNavigationBar = null;
    target.mBindDeviceListNotEmptyRl = null;
    target.mBindDeviceListEmptyLl = null;
    target.mBindDeviceListAddBtn = null;
  }
}
