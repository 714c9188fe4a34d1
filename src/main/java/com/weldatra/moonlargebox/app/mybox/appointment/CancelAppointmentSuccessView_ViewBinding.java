/*
 * Connects each widget field of the confirmation view to the view with the matching id under the
 * given root, and sets those fields back to null on unbind.
 */
package com.weldatra.moonlargebox.app.mybox.appointment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.moonlargebox.R;

public class CancelAppointmentSuccessView_ViewBinding implements Unbinder {
  private CancelAppointmentSuccessView target;

  @UiThread
  public CancelAppointmentSuccessView_ViewBinding(CancelAppointmentSuccessView target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, and the quoted field name appears in that error.
    target.mNavigationBar = Utils.findRequiredViewAsType(source, R.id.navigationbar, "field 'mNavigationBar'", NavigationBar.class);
    target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.cancel_appointment_success_time_tv, "field 'mTimeTv'", TextView.class);
    target.mOrderTv = Utils.findRequiredViewAsType(source, R.id.cancel_appointment_success_order_tv, "field 'mOrderTv'", TextView.class);
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.cancel_appointment_success_user_name_tv, "field 'mNameTv'", TextView.class);
    target.mContactTv = Utils.findRequiredViewAsType(source, R.id.cancel_appointment_success_contact_tv, "field 'mContactTv'", TextView.class);
    target.mAddressTv = Utils.findRequiredViewAsType(source, R.id.cancel_appointment_success_address_tv, "field 'mAddressTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CancelAppointmentSuccessView target = this.target;
    // A second unbind fails here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped first, so this binding no longer holds the view once unbinding is
    // done.
    this.target = null;

    target.mNavigationBar = null;
    target.mTimeTv = null;
    target.mOrderTv = null;
    target.mNameTv = null;
    target.mContactTv = null;
    target.mAddressTv = null;
  }
}
