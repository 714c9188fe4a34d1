/*
 * Finds RegisterView's widgets by id in a source view, assigns them to its fields, and clears
 * those fields on unbind. All lookups happen in the constructor. The target reference marks
 * whether the bindings are live, so a second unbind throws.
 */
package com.weldatra.moonlargebox.app.register;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.moonlargebox.R;

public class RegisterView_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind. Its null value is how unbind detects a
   * repeated call.
   */
  private RegisterView target;

  @UiThread
  public RegisterView_ViewBinding(RegisterView target, View source) {
    this.target = target;

    // A missing id or a view of the wrong class makes findRequiredViewAsType throw, with the
    // quoted field name in the message.
    target.mNavigationBar = Utils.findRequiredViewAsType(source, R.id.navigationbar, "field 'mNavigationBar'", NavigationBar.class);
    target.mMobileEt = Utils.findRequiredViewAsType(source, R.id.register_mobile_et, "field 'mMobileEt'", EditText.class);
    target.mVerificationCodeEt = Utils.findRequiredViewAsType(source, R.id.register_verification_code_et, "field 'mVerificationCodeEt'", EditText.class);
    target.mVerificationBtn = Utils.findRequiredViewAsType(source, R.id.register_verification_btn, "field 'mVerificationBtn'", Button.class);
    target.mNextBtn = Utils.findRequiredViewAsType(source, R.id.register_next_btn, "field 'mNextBtn'", Button.class);
    target.mCustomerServiceTv = Utils.findRequiredViewAsType(source, R.id.register_customer_service_tv, "field 'mCustomerServiceTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterView target = this.target;
    // Rejects a second unbind. The reference is cleared below before the fields are.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases each view reference the target holds, so RegisterView's fields are all null once
    // this returns.
    target.mNavigationBar = null;
    target.mMobileEt = null;
    target.mVerificationCodeEt = null;
    target.mVerificationBtn = null;
    target.mNextBtn = null;
    target.mCustomerServiceTv = null;
  }
}
