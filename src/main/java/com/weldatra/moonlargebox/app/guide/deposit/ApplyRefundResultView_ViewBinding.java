/*
 * Binds the four views of ApplyRefundResultView by id from the given root: the navigation bar and
 * the requester, amount and date rows. findRequiredViewAsType throws if an id is missing or has
 * another type, so the layout must hold all four. unbind nulls every field and forgets the target,
 * so the view must not use them after that.
 */
package com.weldatra.moonlargebox.app.guide.deposit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldatra.basics.view.grouplist.GroupListItemAccessoryView;
import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.moonlargebox.R;

public class ApplyRefundResultView_ViewBinding implements Unbinder {
  private ApplyRefundResultView target;

  @UiThread
  public ApplyRefundResultView_ViewBinding(ApplyRefundResultView target, View source) {
    this.target = target;

    target.mNavigationBar = Utils.findRequiredViewAsType(source, R.id.navigationbar, "field 'mNavigationBar'", NavigationBar.class);
    target.mGlivUser = Utils.findRequiredViewAsType(source, R.id.gliv_apply_user, "field 'mGlivUser'", GroupListItemAccessoryView.class);
    target.mGlivAmount = Utils.findRequiredViewAsType(source, R.id.gliv_apply_amount, "field 'mGlivAmount'", GroupListItemAccessoryView.class);
    target.mGlivDate = Utils.findRequiredViewAsType(source, R.id.gliv_apply_date, "field 'mGlivDate'", GroupListItemAccessoryView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ApplyRefundResultView target = this.target;
    // Guards against unbinding twice; the first call nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNavigationBar = null;
    target.mGlivUser = null;
    target.mGlivAmount = null;
    target.mGlivDate = null;
  }
}
