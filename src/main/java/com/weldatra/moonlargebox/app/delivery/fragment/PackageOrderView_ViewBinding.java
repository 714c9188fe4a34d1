/*
 * Binds the recycler view field of a PackageOrderView from its layout and clears it again on
 * unbind.
 */
package com.weldatra.moonlargebox.app.delivery.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldatra.moonlargebox.R;
import com.weldatra.mvp.rv.scroll.LoadMoreRecyclerView;

public class PackageOrderView_ViewBinding implements Unbinder {
  private PackageOrderView target;

  @UiThread
  public PackageOrderView_ViewBinding(PackageOrderView target, View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType fails if the id is missing or the view has another
    // type.
    target.mContainerRv = Utils.findRequiredViewAsType(source, R.id.fragment_package_order_rv, "field 'mContainerRv'", LoadMoreRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PackageOrderView target = this.target;
    // A second unbind throws, because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainerRv = null;
  }
}
