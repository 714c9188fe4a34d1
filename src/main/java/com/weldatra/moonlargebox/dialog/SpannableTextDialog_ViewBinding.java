/*
 * Binds the title, the content view and the OK button of SpannableTextDialog from a view tree, and
 * clears them in unbind. Each lookup throws if the id is missing or the view has another type.
 */
package com.weldatra.moonlargebox.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldatra.basics.view.alpha.AlphaButton;
import com.weldatra.moonlargebox.R;

public class SpannableTextDialog_ViewBinding implements Unbinder {
  private SpannableTextDialog target;

  @UiThread
  public SpannableTextDialog_ViewBinding(SpannableTextDialog target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    // The OK button must be an AlphaButton, which is the type the dialog's field declares.
    target.mAbtnOk = Utils.findRequiredViewAsType(source, R.id.abtn_ok, "field 'mAbtnOk'", AlphaButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpannableTextDialog target = this.target;
    // Throws on a second unbind, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After the fields are cleared, the dialog's setupContentView cannot run until the dialog is
    // bound again.
    target.mTvTitle = null;
    target.mTvContent = null;
    target.mAbtnOk = null;
  }
}
