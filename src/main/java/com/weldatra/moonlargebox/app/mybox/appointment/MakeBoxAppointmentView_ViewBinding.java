/*
 * Binds the views of MakeBoxAppointmentView from a layout root into its fields, and clears them
 * again. The constructor resolves twelve fields by resource id and unbind nulls the same twelve.
 * Both lists must change together whenever the layout or the view class changes. A binding can be
 * unbound only once.
 */
package com.weldatra.moonlargebox.app.mybox.appointment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldatra.basics.view.alpha.AlphaButton;
import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.moonlargebox.R;

public class MakeBoxAppointmentView_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private MakeBoxAppointmentView target;

  @UiThread
  public MakeBoxAppointmentView_ViewBinding(MakeBoxAppointmentView target, View source) {
    this.target = target;

    // Every lookup is required: a missing id or a view of another class throws at once, with the
    // field name in the message.
    target.mNavigationBar = Utils.findRequiredViewAsType(source, R.id.navigationbar, "field 'mNavigationBar'", NavigationBar.class);
    target.mRecyclerViewProducts = Utils.findRequiredViewAsType(source, R.id.rv_products, "field 'mRecyclerViewProducts'", RecyclerView.class);
    target.mTvProductMoney = Utils.findRequiredViewAsType(source, R.id.tv_product_money, "field 'mTvProductMoney'", TextView.class);
    target.mDiscountsMoneyTv = Utils.findRequiredViewAsType(source, R.id.make_box_appointment_discounts_money_tv, "field 'mDiscountsMoneyTv'", TextView.class);
    target.mIsUseCouponTv = Utils.findRequiredViewAsType(source, R.id.make_box_appointment_is_use_coupon_tv, "field 'mIsUseCouponTv'", TextView.class);
    target.mAddressTv = Utils.findRequiredViewAsType(source, R.id.make_box_appointment_address_tv, "field 'mAddressTv'", TextView.class);
    target.mTotalTv = Utils.findRequiredViewAsType(source, R.id.make_appointment_real_total_money_tv, "field 'mTotalTv'", TextView.class);
    target.mAllCountsTv = Utils.findRequiredViewAsType(source, R.id.make_box_appointment_discounts_all_counts_tv, "field 'mAllCountsTv'", TextView.class);
    // The confirm button must be an AlphaButton in the layout, or binding fails.
    target.mConfirmBtn = Utils.findRequiredViewAsType(source, R.id.make_appointment_confrim_btn, "field 'mConfirmBtn'", AlphaButton.class);
    target.mReceiveInfoTv = Utils.findRequiredViewAsType(source, R.id.make_box_appointment_receive_info_tv, "field 'mReceiveInfoTv'", TextView.class);
    target.mReceiveAddressTv = Utils.findRequiredViewAsType(source, R.id.make_box_appointment_receive_address_tv, "field 'mReceiveAddressTv'", TextView.class);
    // MakeBoxAppointmentView.getNoteText copes with this field being null after unbind.
    target.mNoteEt = Utils.findRequiredViewAsType(source, R.id.make_box_appointment_note_et, "field 'mNoteEt'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MakeBoxAppointmentView target = this.target;
    // Calling unbind twice throws rather than returning quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these writes, the view's own null checks, as in setIsUseCouponStr and getNoteText, are
    // what keep late calls from crashing. Its other setters throw if called after this.
    target.mNavigationBar = null;
    target.mRecyclerViewProducts = null;
    target.mTvProductMoney = null;
    target.mDiscountsMoneyTv = null;
    target.mIsUseCouponTv = null;
    target.mAddressTv = null;
    target.mTotalTv = null;
    target.mAllCountsTv = null;
    target.mConfirmBtn = null;
    target.mReceiveInfoTv = null;
    target.mReceiveAddressTv = null;
    target.mNoteEt = null;
  }
}
