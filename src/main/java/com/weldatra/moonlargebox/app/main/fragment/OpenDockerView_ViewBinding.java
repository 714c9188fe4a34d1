/*
 * Butter Knife binding that fills six view fields of an OpenDockerView from an inflated source
 * view, then clears them on unbind. The constructor looks up each field by resource id and
 * expected type, so the layout must already be inflated. unbind can succeed only once per binding.
 */
package com.weldatra.moonlargebox.app.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldatra.moonlargebox.R;

public class OpenDockerView_ViewBinding implements Unbinder {
  private OpenDockerView target;

  @UiThread
  public OpenDockerView_ViewBinding(OpenDockerView target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the quoted field if the id is absent from source or
    // the view has a different class.
    target.mTvConnectStatus = Utils.findRequiredViewAsType(source, R.id.open_docker_connect_status_tv, "field 'mTvConnectStatus'", TextView.class);
    target.mTvBattery = Utils.findRequiredViewAsType(source, R.id.open_docker_battery_tv, "field 'mTvBattery'", TextView.class);
    target.mIvBattery = Utils.findRequiredViewAsType(source, R.id.open_docker_battery_iv, "field 'mIvBattery'", ImageView.class);
    target.mIvBleStatus = Utils.findRequiredViewAsType(source, R.id.open_docker_ble_status_iv, "field 'mIvBleStatus'", ImageView.class);
    target.mLockNoTv = Utils.findRequiredViewAsType(source, R.id.open_docker_lock_no_tv, "field 'mLockNoTv'", TextView.class);
    target.mOpenHintTv = Utils.findRequiredViewAsType(source, R.id.open_docker_open_hint_tv, "field 'mOpenHintTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OpenDockerView target = this.target;
    // A second unbind fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the delegate's references to the views so they are not held past unbinding.
    target.mTvConnectStatus = null;
    target.mTvBattery = null;
    target.mIvBattery = null;
    target.mIvBleStatus = null;
    target.mLockNoTv = null;
    target.mOpenHintTv = null;
  }
}
