/*
 * Binds the input dialog's title, text field and two buttons to their views by id when the binding
 * is constructed, and fails at once if an id is missing or belongs to another view type. unbind()
 * may be called only once: it forgets the dialog and nulls all four fields, after which
 * getInputText and setupContentView would find no views.
 */
package com.weldatra.moonlargebox.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldatra.moonlargebox.R;

public class MoonBoxAlertInputDialog_ViewBinding implements Unbinder {
  private MoonBoxAlertInputDialog target;

  @UiThread
  public MoonBoxAlertInputDialog_ViewBinding(MoonBoxAlertInputDialog target, View source) {
    this.target = target;

    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.dialog_moonbox_alert_sms_code_title_tv, "field 'mTitleTv'", TextView.class);
    target.mInputStoreMobileEt = Utils.findRequiredViewAsType(source, R.id.alert_input_store_mobile_et, "field 'mInputStoreMobileEt'", EditText.class);
    target.mInputCancelBtn = Utils.findRequiredViewAsType(source, R.id.alert_input_cancel_btn, "field 'mInputCancelBtn'", Button.class);
    target.mInputSubmitBtn = Utils.findRequiredViewAsType(source, R.id.alert_input_submit_btn, "field 'mInputSubmitBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MoonBoxAlertInputDialog target = this.target;
    // A second unbind() lands here because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mInputStoreMobileEt = null;
    target.mInputCancelBtn = null;
    target.mInputSubmitBtn = null;
  }
}
