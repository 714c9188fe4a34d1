/*
 * Fills MallView's six annotated widget fields from views found under the given root and sets them
 * back to null on unbind.
 */
package com.weldatra.moonlargebox.app.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldatra.basics.view.alpha.AlphaButton;
import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.moonlargebox.R;
import com.weldatra.mvp.rv.scroll.LoadMoreRecyclerView;

public class MallView_ViewBinding implements Unbinder {
  private MallView target;

  @UiThread
  public MallView_ViewBinding(MallView target, View source) {
    this.target = target;

    target.mContainerRv = Utils.findRequiredViewAsType(source, R.id.xrecyclerview, "field 'mContainerRv'", LoadMoreRecyclerView.class);
    target.mNavigationBar = Utils.findRequiredViewAsType(source, R.id.navigationbar, "field 'mNavigationBar'", NavigationBar.class);
    target.mTvTotalMoney = Utils.findRequiredViewAsType(source, R.id.tv_total_money, "field 'mTvTotalMoney'", TextView.class);
    target.mTvTotalNumber = Utils.findRequiredViewAsType(source, R.id.tv_total_number, "field 'mTvTotalNumber'", TextView.class);
    target.mBtnSettlementNumbers = Utils.findRequiredViewAsType(source, R.id.btn_settlement_numbers, "field 'mBtnSettlementNumbers'", AlphaButton.class);
    target.mBottomContainerLl = Utils.findRequiredViewAsType(source, R.id.bottom_container_ll, "field 'mBottomContainerLl'", LinearLayout.class);
  }

  /**
   * Works once per instance: target is set to null first, so a second call throws
   * IllegalStateException. Clearing the fields stops MallView from holding on to the widgets.
   */
  @Override
  @CallSuper
  public void unbind() {
    MallView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainerRv = null;
    target.mNavigationBar = null;
    target.mTvTotalMoney = null;
    target.mTvTotalNumber = null;
    target.mBtnSettlementNumbers = null;
    target.mBottomContainerLl = null;
  }
}
