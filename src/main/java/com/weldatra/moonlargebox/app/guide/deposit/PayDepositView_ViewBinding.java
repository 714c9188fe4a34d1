/*
 * Binds the five views of PayDepositView by id from the given root: the navigation bar, the
 * deposit value text, the pay button, the pay-way RecyclerView and the agreement text.
 * findRequiredViewAsType throws if a view is missing or has another type. unbind nulls each field
 * and the target, so the view delegate must not use them afterwards.
 */
package com.weldatra.moonlargebox.app.guide.deposit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.moonlargebox.R;

public class PayDepositView_ViewBinding implements Unbinder {
  private PayDepositView target;

  @UiThread
  public PayDepositView_ViewBinding(PayDepositView target, View source) {
    this.target = target;

    target.mNavigationBar = Utils.findRequiredViewAsType(source, R.id.navigationbar, "field 'mNavigationBar'", NavigationBar.class);
    target.mTvDepositValue = Utils.findRequiredViewAsType(source, R.id.tv_deposit_value, "field 'mTvDepositValue'", TextView.class);
    target.mBtnPay = Utils.findRequiredViewAsType(source, R.id.btn_pay, "field 'mBtnPay'", Button.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recylerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mTvAgreement = Utils.findRequiredViewAsType(source, R.id.tv_pay_deposit_agreement, "field 'mTvAgreement'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayDepositView target = this.target;
    // Guards against unbinding twice; the first call nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNavigationBar = null;
    target.mTvDepositValue = null;
    target.mBtnPay = null;
    target.mRecyclerView = null;
    target.mTvAgreement = null;
  }
}
