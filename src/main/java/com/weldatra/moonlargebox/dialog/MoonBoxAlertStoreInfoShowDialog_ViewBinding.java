/*
 * Connects the view fields of MoonBoxAlertStoreInfoShowDialog to a laid-out view tree. The
 * constructor looks up each id under source and assigns the matching field, and unbind clears the
 * fields again. Each binder serves one target and can be unbound only once.
 */
package com.weldatra.moonlargebox.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldatra.moonlargebox.R;

public class MoonBoxAlertStoreInfoShowDialog_ViewBinding implements Unbinder {
  private MoonBoxAlertStoreInfoShowDialog target;

  @UiThread
  public MoonBoxAlertStoreInfoShowDialog_ViewBinding(MoonBoxAlertStoreInfoShowDialog target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, so the
    // layout must hold all five views with these types.
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.dialog_moonbox_alert_sms_code_title_tv, "field 'mTitleTv'", TextView.class);
    target.mInputCancelBtn = Utils.findRequiredViewAsType(source, R.id.alert_input_cancel_btn, "field 'mInputCancelBtn'", Button.class);
    target.mInputSubmitBtn = Utils.findRequiredViewAsType(source, R.id.alert_input_submit_btn, "field 'mInputSubmitBtn'", Button.class);
    target.mStoreNameTv = Utils.findRequiredViewAsType(source, R.id.alert_store_info_name_tv, "field 'mStoreNameTv'", TextView.class);
    target.mChargePersonNameTv = Utils.findRequiredViewAsType(source, R.id.alert_store_info_charge_person_name_tv, "field 'mChargePersonNameTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MoonBoxAlertStoreInfoShowDialog target = this.target;
    // target is cleared first, so a second unbind throws here instead of touching the dialog
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the references to the old views. setupContentView must not run
    // again until the dialog is bound again.
    target.mTitleTv = null;
    target.mInputCancelBtn = null;
    target.mInputSubmitBtn = null;
    target.mStoreNameTv = null;
    target.mChargePersonNameTv = null;
  }
}
