/*
 * Binds the two text views, the two AlphaTextView buttons and the button row of PlainTextDialog,
 * and clears them in unbind. The lookup fails unless each id exists under source with the stated
 * type. unbind may run only once.
 */
package com.weldatra.moonlargebox.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldatra.basics.view.alpha.AlphaTextView;
import com.weldatra.moonlargebox.R;

public class PlainTextDialog_ViewBinding implements Unbinder {
  private PlainTextDialog target;

  @UiThread
  public PlainTextDialog_ViewBinding(PlainTextDialog target, View source) {
    this.target = target;

    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'mTvMessage'", TextView.class);
    target.mTvPositive = Utils.findRequiredViewAsType(source, R.id.tv_positive, "field 'mTvPositive'", AlphaTextView.class);
    target.mTvNegative = Utils.findRequiredViewAsType(source, R.id.tv_negative, "field 'mTvNegative'", AlphaTextView.class);
    // The row is bound as a plain View with no cast, because the dialog only changes its
    // visibility.
    target.mLayoutBtn = Utils.findRequiredView(source, R.id.ll_btn, "field 'mLayoutBtn'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PlainTextDialog target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling all five fields releases the view tree, so setupContentView may only run while the
    // dialog is bound.
    target.mTvTitle = null;
    target.mTvMessage = null;
    target.mTvPositive = null;
    target.mTvNegative = null;
    target.mLayoutBtn = null;
  }
}
