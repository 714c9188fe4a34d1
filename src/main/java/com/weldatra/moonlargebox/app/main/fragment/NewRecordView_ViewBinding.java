/*
 * Connects each annotated field of NewRecordView to the view with the matching id under source,
 * and clears those fields again on unbind. The constructor looks up every required view.
 * Utils.findRequiredViewAsType fails when a view is absent or has the wrong type, so the layout
 * must contain all of these ids. unbind drops the target and nulls every field, and it may be
 * called only once per binding instance.
 */
package com.weldatra.moonlargebox.app.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.moonlargebox.R;

public class NewRecordView_ViewBinding implements Unbinder {
  /**
   * Holds the delegate until unbind. A null value marks the binding as already cleared.
   */
  private NewRecordView target;

  /**
   * Must run on the UI thread, as annotated. The description strings passed below name the field
   * in the failure message when a lookup fails.
   */
  @UiThread
  public NewRecordView_ViewBinding(NewRecordView target, View source) {
    this.target = target;

    // Each lookup is independent, so the order of these assignments does not matter.
    target.mTodayOpenBoxNumTv = Utils.findRequiredViewAsType(source, R.id.record_today_open_box_num_tv, "field 'mTodayOpenBoxNumTv'", TextView.class);
    target.mNavigationBar = Utils.findRequiredViewAsType(source, R.id.navigationbar, "field 'mNavigationBar'", NavigationBar.class);
    target.mStoreCountsLl = Utils.findRequiredViewAsType(source, R.id.record_store_counts_ll, "field 'mStoreCountsLl'", LinearLayout.class);
    target.mStoreCountsTv = Utils.findRequiredViewAsType(source, R.id.record_store_counts_tv, "field 'mStoreCountsTv'", TextView.class);
    target.mTipsNothingRootLl = Utils.findRequiredViewAsType(source, R.id.record_right_tips_nothing_root_ll, "field 'mTipsNothingRootLl'", LinearLayout.class);
    target.mTipsWaittingRootLl = Utils.findRequiredViewAsType(source, R.id.record_right_tips_waitting_root_ll, "field 'mTipsWaittingRootLl'", LinearLayout.class);
    target.mTipsSendingRootLl = Utils.findRequiredViewAsType(source, R.id.record_right_tips_sending_root_ll, "field 'mTipsSendingRootLl'", LinearLayout.class);
    target.mSendingCountsTv = Utils.findRequiredViewAsType(source, R.id.record_right_tips_sending_counts_tv, "field 'mSendingCountsTv'", TextView.class);
    target.mChooseTypeRootLl = Utils.findRequiredViewAsType(source, R.id.record_choose_type_root_ll, "field 'mChooseTypeRootLl'", LinearLayout.class);
    target.mChooseDateRootLl = Utils.findRequiredViewAsType(source, R.id.record_choose_date_root_ll, "field 'mChooseDateRootLl'", LinearLayout.class);
    target.mChooseTypeTv = Utils.findRequiredViewAsType(source, R.id.record_choose_type_tv, "field 'mChooseTypeTv'", TextView.class);
    target.mChooseDateTv = Utils.findRequiredViewAsType(source, R.id.record_choose_date_tv, "field 'mChooseDateTv'", TextView.class);
    target.mRightTipsDescTv = Utils.findRequiredViewAsType(source, R.id.record_right_tips_nothing_desc_tv, "field 'mRightTipsDescTv'", TextView.class);
    target.mFrozenNumTv = Utils.findRequiredViewAsType(source, R.id.record_frozen_num_tv, "field 'mFrozenNumTv'", TextView.class);
    target.mStoreCountsTitleTv = Utils.findRequiredViewAsType(source, R.id.record_store_counts_title_tv, "field 'mStoreCountsTitleTv'", TextView.class);
    target.mTodayOpenBoxNumTitleTv = Utils.findRequiredViewAsType(source, R.id.record_today_open_box_num_title_tv, "field 'mTodayOpenBoxNumTitleTv'", TextView.class);
    target.mTodayOpenBoxNumLl = Utils.findRequiredViewAsType(source, R.id.record_today_open_box_num_ll, "field 'mTodayOpenBoxNumLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewRecordView target = this.target;
    // A second unbind throws instead of silently doing nothing, which exposes a double-release in
    // the caller.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so the binding no longer keeps the delegate
    // reachable.
    this.target = null;

    // Nulling each field drops the delegate's references to views of the released layout. Any
    // later use of these fields in NewRecordView will see null.
    target.mTodayOpenBoxNumTv = null;
    target.mNavigationBar = null;
    target.mStoreCountsLl = null;
    target.mStoreCountsTv = null;
    target.mTipsNothingRootLl = null;
    target.mTipsWaittingRootLl = null;
    target.mTipsSendingRootLl = null;
    target.mSendingCountsTv = null;
    target.mChooseTypeRootLl = null;
    target.mChooseDateRootLl = null;
    target.mChooseTypeTv = null;
    target.mChooseDateTv = null;
    target.mRightTipsDescTv = null;
    target.mFrozenNumTv = null;
    target.mStoreCountsTitleTv = null;
    target.mTodayOpenBoxNumTitleTv = null;
    target.mTodayOpenBoxNumLl = null;
  }
}
