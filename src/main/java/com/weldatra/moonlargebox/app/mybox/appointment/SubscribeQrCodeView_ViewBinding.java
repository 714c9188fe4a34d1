/*
 * Binds the six views of SubscribeQrCodeView from a layout root into its fields, and clears them
 * on unbind. Each id must exist and match its class, or the constructor throws. Unbind nulls the
 * same six fields and may run only once.
 */
package com.weldatra.moonlargebox.app.mybox.appointment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.moonlargebox.R;

public class SubscribeQrCodeView_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second call can be detected.
   */
  private SubscribeQrCodeView target;

  @UiThread
  public SubscribeQrCodeView_ViewBinding(SubscribeQrCodeView target, View source) {
    this.target = target;

    // mScrollView and mRecyclerView must both bind, since the view's touch listener uses the
    // ScrollView for every list touch.
    target.mNavigationBar = Utils.findRequiredViewAsType(source, R.id.navigationbar, "field 'mNavigationBar'", NavigationBar.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.subscribe_qr_code_tv_time, "field 'mTvTime'", TextView.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.subscribe_qr_code_iv_qr, "field 'mImageView'", ImageView.class);
    target.mTvAmt = Utils.findRequiredViewAsType(source, R.id.subscribe_qr_code_tv_amt, "field 'mTvAmt'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.subscribe_qr_code_container, "field 'mScrollView'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubscribeQrCodeView target = this.target;
    // A repeated unbind throws rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNavigationBar = null;
    target.mTvTime = null;
    target.mImageView = null;
    target.mTvAmt = null;
    target.mRecyclerView = null;
    target.mScrollView = null;
  }
}
