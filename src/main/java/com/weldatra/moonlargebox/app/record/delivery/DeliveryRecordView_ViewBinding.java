/*
 * Binds DeliveryRecordView's list, date and count fields to views found by id in a given root.
 * unbind clears those fields so the delegate no longer holds the views.
 */
package com.weldatra.moonlargebox.app.record.delivery;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldatra.moonlargebox.R;
import com.weldatra.mvp.rv.scroll.LoadMoreRecyclerView;

public class DeliveryRecordView_ViewBinding implements Unbinder {
  private DeliveryRecordView target;

  @UiThread
  public DeliveryRecordView_ViewBinding(DeliveryRecordView target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing or the view has a different type, and the quoted
    // field name is used in the error.
    target.mRvContainer = Utils.findRequiredViewAsType(source, R.id.rv_record_container, "field 'mRvContainer'", LoadMoreRecyclerView.class);
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tv_delivery_collect_date, "field 'mTvDate'", TextView.class);
    target.mTvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'mTvCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeliveryRecordView target = this.target;
    // The target is cleared before the fields, so a second unbind throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvContainer = null;
    target.mTvDate = null;
    target.mTvCount = null;
  }
}
