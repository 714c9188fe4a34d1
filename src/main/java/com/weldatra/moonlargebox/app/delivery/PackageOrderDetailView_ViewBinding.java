/*
 * Connects PackageOrderDetailView's annotated fields to the views of an inflated layout, and later
 * disconnects them. The constructor looks up each field's view by id in the source view and
 * assigns it to the target. unbind drops the target reference and then nulls each field. Both
 * lists must cover the same fields, so a field added to the view class needs a lookup here and a
 * matching reset in unbind.
 */
package com.weldatra.moonlargebox.app.delivery;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.view.ExchangeGoodsHeader;

public class PackageOrderDetailView_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can reach the fields; unbind sets it to null to mark the binding as cleared.
   */
  private PackageOrderDetailView target;

  /**
   * Must run on the main thread. Each lookup is required: a missing id or a view of another class
   * fails at once with an error quoting the field name. Without this, a null field would only fail
   * later, in updateData.
   */
  @UiThread
  public PackageOrderDetailView_ViewBinding(PackageOrderDetailView target, View source) {
    this.target = target;

    // No lookup depends on another, so their order does not matter.
    target.mNavigationBar = Utils.findRequiredViewAsType(source, R.id.navigationbar, "field 'mNavigationBar'", NavigationBar.class);
    target.mExchangeGoodsHeader = Utils.findRequiredViewAsType(source, R.id.package_order_detail_header_v, "field 'mExchangeGoodsHeader'", ExchangeGoodsHeader.class);
    target.mSendNetTv = Utils.findRequiredViewAsType(source, R.id.package_order_detail_send_net_tv, "field 'mSendNetTv'", TextView.class);
    target.mReceivedAddressTv = Utils.findRequiredViewAsType(source, R.id.package_order_detail_received_address_tv, "field 'mReceivedAddressTv'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.package_order_detail_rv, "field 'mRecyclerView'", RecyclerView.class);
    target.mAllCountsTv = Utils.findRequiredViewAsType(source, R.id.package_order_detail_all_counts_tv, "field 'mAllCountsTv'", TextView.class);
    target.mAllPriceTv = Utils.findRequiredViewAsType(source, R.id.package_order_detail_all_price_tv, "field 'mAllPriceTv'", TextView.class);
    target.mOrderNoTv = Utils.findRequiredViewAsType(source, R.id.package_order_detail_order_no_tv, "field 'mOrderNoTv'", TextView.class);
    target.mPayWayTv = Utils.findRequiredViewAsType(source, R.id.package_order_detail_pay_way_tv, "field 'mPayWayTv'", TextView.class);
    target.mNowPayBtn = Utils.findRequiredViewAsType(source, R.id.package_order_detail_now_pay_btn, "field 'mNowPayBtn'", Button.class);
    target.mCancelOrderBtn = Utils.findRequiredViewAsType(source, R.id.package_order_detail_cancel_order_btn, "field 'mCancelOrderBtn'", Button.class);
    target.mContactNetBtn = Utils.findRequiredViewAsType(source, R.id.package_order_detail_contact_net_btn, "field 'mContactNetBtn'", Button.class);
    target.mContactServiceBtn = Utils.findRequiredViewAsType(source, R.id.package_order_detail_contact_service_btn, "field 'mContactServiceBtn'", Button.class);
    target.mConfirmReceivedBtn = Utils.findRequiredViewAsType(source, R.id.package_order_detail_confirm_received_btn, "field 'mConfirmReceivedBtn'", Button.class);
    target.mBuyAgainBtn = Utils.findRequiredViewAsType(source, R.id.package_order_detail_buy_again_btn, "field 'mBuyAgainBtn'", Button.class);
    target.mBottomContainerLl = Utils.findRequiredViewAsType(source, R.id.package_order_detail_bottom_container_ll, "field 'mBottomContainerLl'", LinearLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.package_order_detail_top_sv, "field 'mScrollView'", ScrollView.class);
    target.mStateTv = Utils.findRequiredViewAsType(source, R.id.package_order_detail_state_tv, "field 'mStateTv'", TextView.class);
    target.mReceivedNameTv = Utils.findRequiredViewAsType(source, R.id.package_order_detail_received_name_tv, "field 'mReceivedNameTv'", TextView.class);
    target.mReceivedMobileTv = Utils.findRequiredViewAsType(source, R.id.package_order_detail_received_mobile_tv, "field 'mReceivedMobileTv'", TextView.class);
    target.mTotalPriceTv = Utils.findRequiredViewAsType(source, R.id.package_order_detail_total_price_tv, "field 'mTotalPriceTv'", TextView.class);
    target.mCouponTv = Utils.findRequiredViewAsType(source, R.id.package_order_detail_coupon_tv, "field 'mCouponTv'", TextView.class);
    target.mRemarksTv = Utils.findRequiredViewAsType(source, R.id.package_order_detail_remarks_tv, "field 'mRemarksTv'", TextView.class);
    target.mRemarksLl = Utils.findRequiredViewAsType(source, R.id.package_order_detail_remarks_ll, "field 'mRemarksLl'", LinearLayout.class);
  }

  /**
   * Works once per binding: a second call finds target null and throws. Subclasses that override
   * it must call this method.
   */
  @Override
  @CallSuper
  public void unbind() {
    PackageOrderDetailView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the view class no longer holds the layout's views; any use of these fields after
    // unbind hits null.
    target.mNavigationBar = null;
    target.mExchangeGoodsHeader = null;
    target.mSendNetTv = null;
    target.mReceivedAddressTv = null;
    target.mRecyclerView = null;
    target.mAllCountsTv = null;
    target.mAllPriceTv = null;
    target.mOrderNoTv = null;
    target.mPayWayTv = null;
    target.mNowPayBtn = null;
    target.mCancelOrderBtn = null;
    target.mContactNetBtn = null;
    target.mContactServiceBtn = null;
    target.mConfirmReceivedBtn = null;
    target.mBuyAgainBtn = null;
    target.mBottomContainerLl = null;
    target.mScrollView = null;
    target.mStateTv = null;
    target.mReceivedNameTv = null;
    target.mReceivedMobileTv = null;
    target.mTotalPriceTv = null;
    target.mCouponTv = null;
    target.mRemarksTv = null;
    target.mRemarksLl = null;
  }
}
