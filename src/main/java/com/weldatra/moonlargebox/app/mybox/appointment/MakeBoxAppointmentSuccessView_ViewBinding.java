/*
 * Binds the views of MakeBoxAppointmentSuccessView from a layout root into its fields, and clears
 * them again. The constructor looks up each field by resource id, and unbind nulls the same
 * fields, so both lists must change together. Unbind may run only once per binding.
 */
package com.weldatra.moonlargebox.app.mybox.appointment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.moonlargebox.R;

public class MakeBoxAppointmentSuccessView_ViewBinding implements Unbinder {
  /**
   * Held until unbind. Null afterwards marks the binding as cleared.
   */
  private MakeBoxAppointmentSuccessView target;

  @UiThread
  public MakeBoxAppointmentSuccessView_ViewBinding(MakeBoxAppointmentSuccessView target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent under source or the view is not the requested class.
    // The message names the field, so a layout change fails here rather than later.
    target.mNavigationBar = Utils.findRequiredViewAsType(source, R.id.navigationbar, "field 'mNavigationBar'", NavigationBar.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.make_appointment_success_container, "field 'mScrollView'", ScrollView.class);
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mMapView'", MapView.class);
    target.mProductsRv = Utils.findRequiredViewAsType(source, R.id.make_appointment_appointment_success_rv, "field 'mProductsRv'", RecyclerView.class);
    target.mAddressTv = Utils.findRequiredViewAsType(source, R.id.make_box_appointment_success_address_tv, "field 'mAddressTv'", TextView.class);
    target.mPhoneTv = Utils.findRequiredViewAsType(source, R.id.make_box_appointment_success_phone_tv, "field 'mPhoneTv'", TextView.class);
    target.mStateTv = Utils.findRequiredViewAsType(source, R.id.activity_make_box_appointment_state_tv, "field 'mStateTv'", TextView.class);
    target.mSuccessIv = Utils.findRequiredViewAsType(source, R.id.activity_make_box_appointment_success_iv, "field 'mSuccessIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MakeBoxAppointmentSuccessView target = this.target;
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these writes the target's view fields are null, so its code must not touch them.
    target.mNavigationBar = null;
    target.mScrollView = null;
    target.mMapView = null;
    target.mProductsRv = null;
    target.mAddressTv = null;
    target.mPhoneTv = null;
    target.mStateTv = null;
    target.mSuccessIv = null;
  }
}
