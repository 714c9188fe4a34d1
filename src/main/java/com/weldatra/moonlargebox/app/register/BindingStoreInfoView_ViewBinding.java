/*
 * Finds BindingStoreInfoView's widgets by id in a source view, assigns them to the view's fields,
 * and clears those fields on unbind. The constructor does all lookups at once, so each field is
 * set before the constructor returns. The target reference is the only state kept: it is non-null
 * while the bindings are live, and unbind uses its null value to reject a second call. Callers
 * must unbind once at most, because the second call throws IllegalStateException.
 */
package com.weldatra.moonlargebox.app.register;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.moonlargebox.R;

public class BindingStoreInfoView_ViewBinding implements Unbinder {
  /**
   * Holds the view from construction until the first unbind, then null.
   */
  private BindingStoreInfoView target;

  @UiThread
  public BindingStoreInfoView_ViewBinding(BindingStoreInfoView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view is not of the
    // given class. The quoted field name only appears in that error message.
    target.mNavigationBar = Utils.findRequiredViewAsType(source, R.id.navigationbar, "field 'mNavigationBar'", NavigationBar.class);
    target.mMobileOrCodeEt = Utils.findRequiredViewAsType(source, R.id.binding_store_info_mobile_or_code_et, "field 'mMobileOrCodeEt'", EditText.class);
    target.mQueryBtn = Utils.findRequiredViewAsType(source, R.id.binding_store_info_query_btn, "field 'mQueryBtn'", Button.class);
    target.mStoreCodeTv = Utils.findRequiredViewAsType(source, R.id.binding_store_info_store_code_tv, "field 'mStoreCodeTv'", TextView.class);
    target.mStoreNameTv = Utils.findRequiredViewAsType(source, R.id.binding_store_info_store_name_tv, "field 'mStoreNameTv'", TextView.class);
    target.mStoreInfoLl = Utils.findRequiredViewAsType(source, R.id.binding_store_info_ll, "field 'mStoreInfoLl'", LinearLayout.class);
    target.mNextBtn = Utils.findRequiredViewAsType(source, R.id.binding_store_info_next_btn, "field 'mNextBtn'", Button.class);
    target.mCustomerServiceTv = Utils.findRequiredViewAsType(source, R.id.binding_store_info_customer_service_tv, "field 'mCustomerServiceTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BindingStoreInfoView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // This is cleared before the fields, so any later unbind sees null and throws at the check
    // above.
    this.target = null;

    // Nulling each field drops the target's references to the views once the bindings are
    // released.
    target.mNavigationBar = null;
    target.mMobileOrCodeEt = null;
    target.mQueryBtn = null;
    target.mStoreCodeTv = null;
    target.mStoreNameTv = null;
    target.mStoreInfoLl = null;
    target.mNextBtn = null;
    target.mCustomerServiceTv = null;
  }
}
