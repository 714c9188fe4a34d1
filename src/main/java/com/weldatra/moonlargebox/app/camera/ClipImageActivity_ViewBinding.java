/*
 * Binds ClipImageActivity's four view fields by looking up each id in the source view and checking
 * its type. The lookup fails if a view is missing or has the wrong type. unbind sets those fields
 * back to null and drops the target, so it can run only once per binding.
 */
package com.weldatra.moonlargebox.app.camera;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.app.camera.view.ClipViewLayout;

public class ClipImageActivity_ViewBinding implements Unbinder {
  private ClipImageActivity target;

  @UiThread
  public ClipImageActivity_ViewBinding(ClipImageActivity target, View source) {
    this.target = target;

    target.mClipImageCircleCvl = Utils.findRequiredViewAsType(source, R.id.activity_clip_image_circle_cvl, "field 'mClipImageCircleCvl'", ClipViewLayout.class);
    target.mClipImageRectangleCvl = Utils.findRequiredViewAsType(source, R.id.activity_clip_image_rectangle_cvl, "field 'mClipImageRectangleCvl'", ClipViewLayout.class);
    target.mBackIv = Utils.findRequiredViewAsType(source, R.id.activity_clip_image_back_iv, "field 'mBackIv'", ImageView.class);
    target.mImportTv = Utils.findRequiredViewAsType(source, R.id.activity_clip_image_import_tv, "field 'mImportTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClipImageActivity target = this.target;
    // A second unbind call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mClipImageCircleCvl = null;
    target.mClipImageRectangleCvl = null;
    target.mBackIv = null;
    target.mImportTv = null;
  }
}
