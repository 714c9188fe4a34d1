/*
 * Fills the indicator and text fields of MoonBoxProgressDialogFragment from a view tree, and
 * clears them in unbind. One instance binds one target and can be unbound only once.
 */
package com.weldatra.moonlargebox.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldatra.moonlargebox.R;
import com.wang.avi.AVLoadingIndicatorView;

public class MoonBoxProgressDialogFragment_ViewBinding implements Unbinder {
  private MoonBoxProgressDialogFragment target;

  @UiThread
  public MoonBoxProgressDialogFragment_ViewBinding(MoonBoxProgressDialogFragment target, View source) {
    this.target = target;

    // Both ids must exist under source with these types, or the lookup throws.
    target.mLoading = Utils.findRequiredViewAsType(source, R.id.avi, "field 'mLoading'", AVLoadingIndicatorView.class);
    target.mTvLoadingText = Utils.findRequiredViewAsType(source, R.id.tv_loading_text, "field 'mTvLoadingText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MoonBoxProgressDialogFragment target = this.target;
    // A second unbind throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these fields are null, the fragment's hideLoading and setupContentView must not run
    // until it is bound again.
    target.mLoading = null;
    target.mTvLoadingText = null;
  }
}
