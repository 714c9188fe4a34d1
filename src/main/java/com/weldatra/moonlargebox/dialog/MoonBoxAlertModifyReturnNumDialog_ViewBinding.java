/*
 * Binds the count field and the two buttons of the return-number dialog to their views by id, and
 * fails when the binding is created if an id is missing or belongs to another view type. unbind()
 * runs once: it forgets the dialog and nulls the three fields, which getReturnNum then cannot
 * read; a repeated call throws.
 */
package com.weldatra.moonlargebox.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldatra.moonlargebox.R;

public class MoonBoxAlertModifyReturnNumDialog_ViewBinding implements Unbinder {
  private MoonBoxAlertModifyReturnNumDialog target;

  @UiThread
  public MoonBoxAlertModifyReturnNumDialog_ViewBinding(MoonBoxAlertModifyReturnNumDialog target,
      View source) {
    this.target = target;

    target.mReturnNumEt = Utils.findRequiredViewAsType(source, R.id.alert_modify_return_num_et, "field 'mReturnNumEt'", EditText.class);
    target.mCancelBtn = Utils.findRequiredViewAsType(source, R.id.alert_cancel_btn, "field 'mCancelBtn'", Button.class);
    target.mSubmitBtn = Utils.findRequiredViewAsType(source, R.id.alert_submit_btn, "field 'mSubmitBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MoonBoxAlertModifyReturnNumDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind() fail the check above.
    this.target = null;

    target.mReturnNumEt = null;
    target.mCancelBtn = null;
    target.mSubmitBtn = null;
  }
}
