/*
 * Connects LoginView's widget fields to the views of an inflated layout and clears them again. The
 * constructor looks up each required view by id and expected type and assigns it to the matching
 * field. unbind nulls the same five fields and drops the target, so it may run only once per
 * binding.
 */
package com.weldatra.moonlargebox.app.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldatra.moonlargebox.R;

public class LoginView_ViewBinding implements Unbinder {
  private LoginView target;

  @UiThread
  public LoginView_ViewBinding(LoginView target, View source) {
    this.target = target;

    target.mEtMobile = Utils.findRequiredViewAsType(source, R.id.et_login_mobile, "field 'mEtMobile'", EditText.class);
    target.mEtVerificationCode = Utils.findRequiredViewAsType(source, R.id.et_login_verification_code, "field 'mEtVerificationCode'", EditText.class);
    target.mBtnVerification = Utils.findRequiredViewAsType(source, R.id.btn_verification, "field 'mBtnVerification'", Button.class);
    target.mBtnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'mBtnLogin'", Button.class);
    target.mRegisterTv = Utils.findRequiredViewAsType(source, R.id.login_register_tv, "field 'mRegisterTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginView target = this.target;
    // A second unbind call throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtMobile = null;
    target.mEtVerificationCode = null;
    target.mBtnVerification = null;
    target.mBtnLogin = null;
    target.mRegisterTv = null;
  }
}
