/*
 * Binds the my-page layout's views into MyView's fields and clears them again, implementing Butter
 * Knife's Unbinder. The constructor looks each id up under the given source view and stores the
 * typed result directly into the target's package-visible fields. MyView must therefore sit in
 * this package and declare fields of matching types. unbind may be called only once, after
 * construction; afterwards each bound field on the target is null.
 */
package com.weldatra.moonlargebox.app.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.view.ptr.MoonPtrFrameLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public class MyView_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; null marks the bindings as already cleared.
   */
  private MyView target;

  /**
   * Must run on the UI thread. Each lookup throws an IllegalStateException naming the quoted field
   * if the id is absent from source or the view is not of the requested class, so one missing view
   * aborts the whole binding.
   */
  @UiThread
  public MyView_ViewBinding(MyView target, View source) {
    this.target = target;

    target.mMoonPtrContainer = Utils.findRequiredViewAsType(source, R.id.my_ptr_container, "field 'mMoonPtrContainer'", MoonPtrFrameLayout.class);
    target.mHeadCiv = Utils.findRequiredViewAsType(source, R.id.my_head_civ, "field 'mHeadCiv'", CircleImageView.class);
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.my_name_tv, "field 'mNameTv'", TextView.class);
    target.mCertificatedIv = Utils.findRequiredViewAsType(source, R.id.my_certificated_iv, "field 'mCertificatedIv'", ImageView.class);
    target.mCompanyNameTv = Utils.findRequiredViewAsType(source, R.id.my_company_name_tv, "field 'mCompanyNameTv'", TextView.class);
    target.mDockerNumTv = Utils.findRequiredViewAsType(source, R.id.my_docker_num_tv, "field 'mDockerNumTv'", TextView.class);
    target.mCouponNumTv = Utils.findRequiredViewAsType(source, R.id.my_coupon_num_tv, "field 'mCouponNumTv'", TextView.class);
    target.mAddressNumTv = Utils.findRequiredViewAsType(source, R.id.my_address_num_tv, "field 'mAddressNumTv'", TextView.class);
    target.mDeviceNumTv = Utils.findRequiredViewAsType(source, R.id.my_device_num_tv, "field 'mDeviceNumTv'", TextView.class);
    target.mOrderPayNumTv = Utils.findRequiredViewAsType(source, R.id.my_order_pay_num_tv, "field 'mOrderPayNumTv'", TextView.class);
    target.mOrderDeliverGoodsNumTv = Utils.findRequiredViewAsType(source, R.id.my_order_deliver_goods_num_tv, "field 'mOrderDeliverGoodsNumTv'", TextView.class);
    target.mOrderReceivingGoodsNumTv = Utils.findRequiredViewAsType(source, R.id.my_order_receiving_goods_num_tv, "field 'mOrderReceivingGoodsNumTv'", TextView.class);
    target.mOrderPayNumRl = Utils.findRequiredViewAsType(source, R.id.my_order_pay_num_rl, "field 'mOrderPayNumRl'", RelativeLayout.class);
    target.mOrderDeliverGoodsNumRl = Utils.findRequiredViewAsType(source, R.id.my_order_deliver_goods_num_rl, "field 'mOrderDeliverGoodsNumRl'", RelativeLayout.class);
    target.mOrderReceivingGoodsNumRl = Utils.findRequiredViewAsType(source, R.id.my_order_receiving_goods_num_rl, "field 'mOrderReceivingGoodsNumRl'", RelativeLayout.class);
    target.mStoreNameTv = Utils.findRequiredViewAsType(source, R.id.my_store_name_tv, "field 'mStoreNameTv'", TextView.class);
  }

  /**
   * Detaches the target before nulling its fields, so a second call hits the null check and throws
   * instead of repeating the work. Nothing is called on the views themselves; only the target's
   * references to them are dropped.
   */
  @Override
  @CallSuper
  public void unbind() {
    MyView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMoonPtrContainer = null;
    target.mHeadCiv = null;
    target.mNameTv = null;
    target.mCertificatedIv = null;
    target.mCompanyNameTv = null;
    target.mDockerNumTv = null;
    target.mCouponNumTv = null;
    target.mAddressNumTv = null;
    target.mDeviceNumTv = null;
    target.mOrderPayNumTv = null;
    target.mOrderDeliverGoodsNumTv = null;
    target.mOrderReceivingGoodsNumTv = null;
    target.mOrderPayNumRl = null;
    target.mOrderDeliverGoodsNumRl = null;
    target.mOrderReceivingGoodsNumRl = null;
    target.mStoreNameTv = null;
  }
}
