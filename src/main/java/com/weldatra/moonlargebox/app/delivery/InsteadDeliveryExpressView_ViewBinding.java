/*
 * Connects the InsteadDeliveryExpressView fields to views in an inflated layout and later releases
 * them. The constructor looks up each of the five views by id inside source and assigns it, cast
 * to the field's type, to target; a missing or mistyped required view makes the lookup throw.
 * unbind nulls the same five fields.
 */
package com.weldatra.moonlargebox.app.delivery;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.bluetooth.BleConnectView;
import com.weldatra.moonlargebox.R;

public class InsteadDeliveryExpressView_ViewBinding implements Unbinder {
  private InsteadDeliveryExpressView target;

  @UiThread
  public InsteadDeliveryExpressView_ViewBinding(InsteadDeliveryExpressView target, View source) {
    this.target = target;

    target.mNavigationBar = Utils.findRequiredViewAsType(source, R.id.navigationbar, "field 'mNavigationBar'", NavigationBar.class);
    target.mMonitorBleContainer = Utils.findRequiredViewAsType(source, R.id.instead_delivery_express_monitor_status_container, "field 'mMonitorBleContainer'", BleConnectView.class);
    target.mBtnAssign = Utils.findRequiredViewAsType(source, R.id.instead_delivery_express_btn_assign, "field 'mBtnAssign'", Button.class);
    target.mSelectAllTv = Utils.findRequiredViewAsType(source, R.id.instead_delivery_express_select_all_tv, "field 'mSelectAllTv'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", XRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InsteadDeliveryExpressView target = this.target;
    // target is cleared on the first unbind, so a second call fails here instead of silently
    // nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNavigationBar = null;
    target.mMonitorBleContainer = null;
    target.mBtnAssign = null;
    target.mSelectAllTv = null;
    target.mRecyclerView = null;
  }
}
