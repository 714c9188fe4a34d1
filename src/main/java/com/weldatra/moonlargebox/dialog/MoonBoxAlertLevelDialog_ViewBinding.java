/*
 * Looks up the prompt dialog's title, content, OK button, cancel label and close icon by id and
 * casts each to its field type, so a layout that lacks one of these ids fails when the binding is
 * created. unbind() forgets the dialog and nulls all five fields; it may run only once, and a
 * second call throws IllegalStateException.
 */
package com.weldatra.moonlargebox.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldatra.basics.view.alpha.AlphaButton;
import com.weldatra.moonlargebox.R;

public class MoonBoxAlertLevelDialog_ViewBinding implements Unbinder {
  private MoonBoxAlertLevelDialog target;

  @UiThread
  public MoonBoxAlertLevelDialog_ViewBinding(MoonBoxAlertLevelDialog target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_alert_title, "field 'mTvTitle'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_alert_content, "field 'mTvContent'", TextView.class);
    // The OK control is cast to AlphaButton, so the layout view with this id must be of that type.
    target.mAbtnOk = Utils.findRequiredViewAsType(source, R.id.abtn_ok, "field 'mAbtnOk'", AlphaButton.class);
    target.mTvCancel = Utils.findRequiredViewAsType(source, R.id.tv_alert_cancel, "field 'mTvCancel'", TextView.class);
    target.mTvClose = Utils.findRequiredViewAsType(source, R.id.iv_alert_close, "field 'mTvClose'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MoonBoxAlertLevelDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind() fail the check above.
    this.target = null;

    target.mTvTitle = null;
    target.mTvContent = null;
    target.mAbtnOk = null;
    target.mTvCancel = null;
    target.mTvClose = null;
  }
}
