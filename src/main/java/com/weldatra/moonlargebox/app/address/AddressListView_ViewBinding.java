/*
 * Binds AddressListView's four annotated view fields to views looked up by id in the given root
 * view, and clears them again in unbind.
 */
package com.weldatra.moonlargebox.app.address;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.moonlargebox.R;

public class AddressListView_ViewBinding implements Unbinder {
  private AddressListView target;

  @UiThread
  public AddressListView_ViewBinding(AddressListView target, View source) {
    this.target = target;

    // Each lookup finds the id under source and casts it to the field's type; the quoted field
    // name appears in the exception if the view is missing or has the wrong type.
    target.mNavigationBar = Utils.findRequiredViewAsType(source, R.id.navigationbar, "field 'mNavigationBar'", NavigationBar.class);
    target.mEditTv = Utils.findRequiredViewAsType(source, R.id.address_list_edit_tv, "field 'mEditTv'", TextView.class);
    target.mFinishTv = Utils.findRequiredViewAsType(source, R.id.address_list_finish_tv, "field 'mFinishTv'", TextView.class);
    target.mAddBtn = Utils.findRequiredViewAsType(source, R.id.address_list_add_btn, "field 'mAddBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressListView target = this.target;
    // A second unbind throws, because target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The view fields are nulled so the delegate no longer holds the views after unbinding.
    target.mNavigationBar = null;
    target.mEditTv = null;
    target.mFinishTv = null;
    target.mAddBtn = null;
  }
}
