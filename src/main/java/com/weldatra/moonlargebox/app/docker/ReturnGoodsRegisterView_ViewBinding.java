/*
 * Connects ReturnGoodsRegisterView's widget fields to the inflated layout and later releases them.
 * The constructor looks up each view by id inside source and casts it to the field's type. Butter
 * Knife's findRequiredViewAsType throws if the id is missing or the type does not match, and names
 * the field in the message. unbind then clears the target reference and every field.
 */
package com.weldatra.moonlargebox.app.docker;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.moonlargebox.R;

public class ReturnGoodsRegisterView_ViewBinding implements Unbinder {
  private ReturnGoodsRegisterView target;

  @UiThread
  public ReturnGoodsRegisterView_ViewBinding(ReturnGoodsRegisterView target, View source) {
    this.target = target;

    target.mNavigationBar = Utils.findRequiredViewAsType(source, R.id.navigationbar, "field 'mNavigationBar'", NavigationBar.class);
    target.mConnectErrorTv = Utils.findRequiredViewAsType(source, R.id.return_goods_connect_error_tv, "field 'mConnectErrorTv'", TextView.class);
    target.mConnectTv = Utils.findRequiredViewAsType(source, R.id.return_goods_connect_tv, "field 'mConnectTv'", TextView.class);
    target.mReconnectTv = Utils.findRequiredViewAsType(source, R.id.return_goods_reconnect_tv, "field 'mReconnectTv'", TextView.class);
    target.mUnconnectRootLl = Utils.findRequiredViewAsType(source, R.id.return_goods_unconnect_root_ll, "field 'mUnconnectRootLl'", LinearLayout.class);
    target.mConnectedRootLl = Utils.findRequiredViewAsType(source, R.id.return_goods_connected_root_ll, "field 'mConnectedRootLl'", LinearLayout.class);
    target.mConnectingRootLl = Utils.findRequiredViewAsType(source, R.id.return_goods_connecting_root_ll, "field 'mConnectingRootLl'", LinearLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.return_goods_item_rv, "field 'mRecyclerView'", RecyclerView.class);
    target.mUploadBtn = Utils.findRequiredViewAsType(source, R.id.return_goods_upload_info_btn, "field 'mUploadBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReturnGoodsRegisterView target = this.target;
    // A second unbind fails rather than silently doing nothing, because target is nulled on the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the view's references to the layout's widgets once the screen is
    // torn down.
    target.mNavigationBar = null;
    target.mConnectErrorTv = null;
    target.mConnectTv = null;
    target.mReconnectTv = null;
    target.mUnconnectRootLl = null;
    target.mConnectedRootLl = null;
    target.mConnectingRootLl = null;
    target.mRecyclerView = null;
    target.mUploadBtn = null;
  }
}
