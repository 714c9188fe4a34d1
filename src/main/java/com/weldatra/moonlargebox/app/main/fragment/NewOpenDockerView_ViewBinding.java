/*
 * Binds the four views NewOpenDockerView uses into its package-visible fields and clears them on
 * unbind, following Butter Knife's Unbinder contract. A lookup throws IllegalStateException if an
 * id is missing or its view has the wrong class. unbind nulls the target reference first, so a
 * second call throws instead of running twice.
 */
package com.weldatra.moonlargebox.app.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldatra.moonlargebox.R;

public class NewOpenDockerView_ViewBinding implements Unbinder {
  private NewOpenDockerView target;

  @UiThread
  public NewOpenDockerView_ViewBinding(NewOpenDockerView target, View source) {
    this.target = target;

    target.mIvBleStatus = Utils.findRequiredViewAsType(source, R.id.open_docker_ble_status_iv, "field 'mIvBleStatus'", ImageView.class);
    target.mOpenHintTv = Utils.findRequiredViewAsType(source, R.id.open_docker_open_hint_tv, "field 'mOpenHintTv'", TextView.class);
    target.mFirstStepIb = Utils.findRequiredViewAsType(source, R.id.open_docker_first_step_ib, "field 'mFirstStepIb'", ImageButton.class);
    target.mRecyleTv = Utils.findRequiredViewAsType(source, R.id.open_docker_recycle_tv, "field 'mRecyleTv'", TextView.class);
  }

  /**
   * Only the field references are dropped; nothing is called on the views themselves.
   */
  @Override
  @CallSuper
  public void unbind() {
    NewOpenDockerView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvBleStatus = null;
    target.mOpenHintTv = null;
    target.mFirstStepIb = null;
    target.mRecyleTv = null;
  }
}
