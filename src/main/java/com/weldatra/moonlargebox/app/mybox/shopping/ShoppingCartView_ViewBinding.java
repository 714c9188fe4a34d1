/*
 * The constructor writes each looked-up view straight into a ShoppingCartView field, and unbind
 * nulls those same five fields. A binding serves one target once: unbind clears target before
 * anything else, so a second call throws instead of clearing again.
 */
package com.weldatra.moonlargebox.app.mybox.shopping;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldatra.basics.view.alpha.AlphaButton;
import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.moonlargebox.R;

/**
 * ButterKnife binding for ShoppingCartView: the navigation bar, the product list, the settlement
 * button and the two total texts.
 */
public class ShoppingCartView_ViewBinding implements Unbinder {
  private ShoppingCartView target;

  @UiThread
  public ShoppingCartView_ViewBinding(ShoppingCartView target, View source) {
    // Kept only so that unbind knows which view to clear.
    this.target = target;

    // Each lookup throws if its id is missing from source or the view has another type, so the
    // layout must hold all five.
    target.mNavigationBar = Utils.findRequiredViewAsType(source, R.id.navigationbar, "field 'mNavigationBar'", NavigationBar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.xrecyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mBtnSettlementNumbers = Utils.findRequiredViewAsType(source, R.id.btn_settlement_numbers, "field 'mBtnSettlementNumbers'", AlphaButton.class);
    target.mTvTotalMoney = Utils.findRequiredViewAsType(source, R.id.tv_total_money, "field 'mTvTotalMoney'", TextView.class);
    target.mTvTotalNumber = Utils.findRequiredViewAsType(source, R.id.tv_total_number, "field 'mTvTotalNumber'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShoppingCartView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these are cleared, the view no longer keeps references to the views of the old layout.
    target.mNavigationBar = null;
    target.mRecyclerView = null;
    target.mBtnSettlementNumbers = null;
    target.mTvTotalMoney = null;
    target.mTvTotalNumber = null;
  }
}
