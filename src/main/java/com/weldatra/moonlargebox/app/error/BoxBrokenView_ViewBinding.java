/*
 * Binds BoxBrokenView's thirteen views with ButterKnife. The constructor looks each one up by id
 * in the given root and writes it into the matching package-private field of the view. unbind
 * nulls those same fields. The root passed in must already contain every one of these ids, and
 * unbind may run only once, after the fields are no longer needed.
 */
package com.weldatra.moonlargebox.app.error;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.moonlargebox.R;

public class BoxBrokenView_ViewBinding implements Unbinder {
  /**
   * Held only so unbind can reach the fields; set to null there to mark the binding as cleared.
   */
  private BoxBrokenView target;

  @UiThread
  public BoxBrokenView_ViewBinding(BoxBrokenView target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the id is absent or the view has another type, so
    // a layout missing any of these ids fails here rather than later.
    target.mNavigationBar = Utils.findRequiredViewAsType(source, R.id.navigationbar, "field 'mNavigationBar'", NavigationBar.class);
    target.mConnectTv = Utils.findRequiredViewAsType(source, R.id.box_broken_connect_tv, "field 'mConnectTv'", TextView.class);
    target.mReconnectTv = Utils.findRequiredViewAsType(source, R.id.box_broken_reconnect_tv, "field 'mReconnectTv'", TextView.class);
    target.mUnconnectRootLl = Utils.findRequiredViewAsType(source, R.id.box_broken_unconnect_root_ll, "field 'mUnconnectRootLl'", LinearLayout.class);
    target.mConnectedRootLl = Utils.findRequiredViewAsType(source, R.id.box_broken_connected_root_ll, "field 'mConnectedRootLl'", LinearLayout.class);
    target.mConnectingRootLl = Utils.findRequiredViewAsType(source, R.id.box_broken_connecting_root_ll, "field 'mConnectingRootLl'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.box_broken_item_rv, "field 'mRecyclerView'", RecyclerView.class);
    target.mSubmitBtn = Utils.findRequiredViewAsType(source, R.id.box_broken_submit_btn, "field 'mSubmitBtn'", Button.class);
    target.mDescEt = Utils.findRequiredViewAsType(source, R.id.box_broken_desc_et, "field 'mDescEt'", EditText.class);
    target.mUploadImgTv = Utils.findRequiredViewAsType(source, R.id.box_broken_upload_img_tv, "field 'mUploadImgTv'", TextView.class);
    target.mFirstIv = Utils.findRequiredViewAsType(source, R.id.box_broken_first_iv, "field 'mFirstIv'", ImageView.class);
    target.mSecondIv = Utils.findRequiredViewAsType(source, R.id.box_broken_second_iv, "field 'mSecondIv'", ImageView.class);
    target.mThirdIv = Utils.findRequiredViewAsType(source, R.id.box_broken_third_iv, "field 'mThirdIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BoxBrokenView target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the references lets the views be collected with the screen; any BoxBrokenView
    // method that touches them afterwards would hit null.
    target.mNavigationBar = null;
    target.mConnectTv = null;
    target.mReconnectTv = null;
    target.mUnconnectRootLl = null;
    target.mConnectedRootLl = null;
    target.mConnectingRootLl = null;
    target.mRecyclerView = null;
    target.mSubmitBtn = null;
    target.mDescEt = null;
    target.mUploadImgTv = null;
    target.mFirstIv = null;
    target.mSecondIv = null;
    target.mThirdIv = null;
  }
}
