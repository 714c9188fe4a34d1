/*
 * Connects AdvertisementView's two view fields to the inflated layout: the constructor looks each
 * one up in source by id and type, and unbind sets them back to null. The target is held only
 * until unbind, so a second unbind throws because the reference is already cleared.
 */
package com.weldatra.moonlargebox.app.advertisement;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldatra.moonlargebox.R;

public class AdvertisementView_ViewBinding implements Unbinder {
  private AdvertisementView target;

  @UiThread
  public AdvertisementView_ViewBinding(AdvertisementView target, View source) {
    this.target = target;

    target.mAdImage = Utils.findRequiredViewAsType(source, R.id.iv_ad_image, "field 'mAdImage'", ImageView.class);
    target.mTvCountDown = Utils.findRequiredViewAsType(source, R.id.tv_ad_countDown, "field 'mTvCountDown'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdvertisementView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAdImage = null;
    target.mTvCountDown = null;
  }
}
