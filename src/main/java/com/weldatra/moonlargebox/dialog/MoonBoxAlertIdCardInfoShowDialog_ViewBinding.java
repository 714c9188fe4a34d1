/*
 * Connects the ID-card dialog's annotated view fields to the views in its inflated layout, and
 * clears them again. The constructor looks up each view by id under the given root and casts it to
 * the field's type, so a missing id or a view of another type fails when the binding is made
 * rather than later in setupContentView. unbind() works only once: it drops the target reference
 * and nulls every bound field, and a second call throws.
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

public class MoonBoxAlertIdCardInfoShowDialog_ViewBinding implements Unbinder {
  /**
   * Null after unbind(), which is how a repeated unbind() is detected.
   */
  private MoonBoxAlertIdCardInfoShowDialog target;

  @UiThread
  public MoonBoxAlertIdCardInfoShowDialog_ViewBinding(MoonBoxAlertIdCardInfoShowDialog target,
      View source) {
    this.target = target;

    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.dialog_moonbox_id_card_info_title_tv, "field 'mTitleTv'", TextView.class);
    target.mCancelBtn = Utils.findRequiredViewAsType(source, R.id.alert_id_card_info_cancel_btn, "field 'mCancelBtn'", Button.class);
    target.mSubmitBtn = Utils.findRequiredViewAsType(source, R.id.alert_id_card_info_submit_btn, "field 'mSubmitBtn'", Button.class);
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.alert_id_card_info_name_tv, "field 'mNameTv'", TextView.class);
    target.mSexTv = Utils.findRequiredViewAsType(source, R.id.alert_id_card_info_sex_tv, "field 'mSexTv'", TextView.class);
    target.mNoTv = Utils.findRequiredViewAsType(source, R.id.alert_id_card_info_no_tv, "field 'mNoTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MoonBoxAlertIdCardInfoShowDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleTv = null;
    target.mCancelBtn = null;
    target.mSubmitBtn = null;
    target.mNameTv = null;
    target.mSexTv = null;
    target.mNoTv = null;
  }
}
