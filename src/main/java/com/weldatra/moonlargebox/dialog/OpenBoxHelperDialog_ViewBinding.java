/*
 * Binds the three help rows and the close button of OpenBoxHelperDialog by id, and clears them in
 * unbind. The constructor needs all four ids in the view tree with the stated types. unbind may be
 * called only once per binder.
 */
package com.weldatra.moonlargebox.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldatra.moonlargebox.R;

public class OpenBoxHelperDialog_ViewBinding implements Unbinder {
  private OpenBoxHelperDialog target;

  @UiThread
  public OpenBoxHelperDialog_ViewBinding(OpenBoxHelperDialog target, View source) {
    this.target = target;

    // These ids must match the ones onClick compares against, because clicks are dispatched by
    // v.getId().
    target.mOpenBoxErrorLl = Utils.findRequiredViewAsType(source, R.id.dialog_open_box_helper_open_box_error_ll, "field 'mOpenBoxErrorLl'", LinearLayout.class);
    target.mBoxErrorLl = Utils.findRequiredViewAsType(source, R.id.dialog_open_box_helper_box_error_ll, "field 'mBoxErrorLl'", LinearLayout.class);
    target.mKeyErrorLl = Utils.findRequiredViewAsType(source, R.id.dialog_open_box_helper_key_error_ll, "field 'mKeyErrorLl'", LinearLayout.class);
    target.mCloseIb = Utils.findRequiredViewAsType(source, R.id.dialog_open_box_helper_close_ib, "field 'mCloseIb'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OpenBoxHelperDialog target = this.target;
    // target is nulled before the fields, so a repeated call fails straight away.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, setupContentView must not run again, because it calls setOnClickListener on
    // these fields.
    target.mOpenBoxErrorLl = null;
    target.mBoxErrorLl = null;
    target.mKeyErrorLl = null;
    target.mCloseIb = null;
  }
}
