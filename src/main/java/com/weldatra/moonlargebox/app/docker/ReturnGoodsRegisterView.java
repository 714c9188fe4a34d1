/*
 * Holds the return-goods screen's widgets and exposes the small operations the activity calls on
 * them. Three status panels (unconnected, connecting, connected) are toggled so that exactly one
 * is visible. The first one comes from the cache's connection flag in initWidget; later ones come
 * from the activity's bus handlers. Collected boxes appear as rows in a vertical RecyclerView
 * backed by UploadDevicesReturnAdapter, and the upload button's state follows the size of the list
 * the activity passes in.
 */
package com.weldatra.moonlargebox.app.docker;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.adapter.UploadDevicesReturnAdapter;
import com.weldatra.moonlargebox.entity.UploadDevice;
import com.weldatra.moonlargebox.utils.CacheDataManager;
import com.weldatra.mvp.view.ViewDelegate;

import java.util.List;

public class ReturnGoodsRegisterView extends ViewDelegate {
  @BindView(R.id.return_goods_connect_error_tv)
  TextView mConnectErrorTv;
  @BindView(R.id.return_goods_connect_tv)
  TextView mConnectTv;
  @BindView(R.id.navigationbar)
  NavigationBar mNavigationBar;
  @BindView(R.id.return_goods_reconnect_tv)
  TextView mReconnectTv;
  @BindView(R.id.return_goods_unconnect_root_ll)
  LinearLayout mUnconnectRootLl;
  @BindView(R.id.return_goods_connected_root_ll)
  LinearLayout mConnectedRootLl;
  @BindView(R.id.return_goods_connecting_root_ll)
  LinearLayout mConnectingRootLl;
  @BindView(R.id.return_goods_item_rv)
  RecyclerView mRecyclerView;
  @BindView(R.id.return_goods_upload_info_btn)
  Button mUploadBtn;
  /**
   * Created in initWidget. Every list method below delegates to it, so none of them may be called
   * before initWidget runs.
   */
  UploadDevicesReturnAdapter mUploadDevicesAdapter;

  @Override
  public int getRootLayoutId() {
    return R.layout.activity_return_goods_register;
  }

  @Override
  public void initWidget(Bundle savedInstanceState) {
    setNavigationBarBasicStyleWithBack(mNavigationBar, R.string.title_return_goods);
    // setFlags replaces the paint's flags with underline alone, which is why anti-aliasing is
    // switched back on in the next line.
    mConnectErrorTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    mConnectErrorTv.getPaint().setAntiAlias(true);
    mUploadDevicesAdapter = new UploadDevicesReturnAdapter();
    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
    layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    mRecyclerView.setLayoutManager(layoutManager);
    mRecyclerView.setAdapter(mUploadDevicesAdapter);
    // Picks the starting panel from the cached connection state, because a device may already be
    // connected when the screen opens.
    if (CacheDataManager.getInstance().isHasDeviceConnected()) {
      showConnected();
    } else {
      showUnconnected();
    }
  }


  /**
   * Inserts at the top so the most recently touched box is shown first.
   */
  public void addDataList(UploadDevice uploadDevice) {
    mUploadDevicesAdapter.addItemToTop(uploadDevice);
  }

  public void setUploadEnabled(List<String> boxDatas) {
    // Null or empty disables the button; one or more entries enables it.
    mUploadBtn.setEnabled(boxDatas != null && boxDatas.size() > 0);
  }

  public void clearData() {
    mUploadDevicesAdapter.clearItems();
  }

  public void addDataList(List<UploadDevice> uploadDevices) {
    mUploadDevicesAdapter.addItems(uploadDevices);
  }

  /**
   * Both refreshDataList overloads pass straight through to the adapter's setItem and setItems.
   */
  public void refreshDataList(UploadDevice uploadDevice) {
    mUploadDevicesAdapter.setItem(uploadDevice);
  }

  public void refreshDataList(List<UploadDevice> uploadDevices) {
    mUploadDevicesAdapter.setItems(uploadDevices);
  }

  /**
   * Each of the three show methods sets one panel VISIBLE and the other two GONE, which keeps
   * exactly one status panel on screen.
   */
  private void showConnected() {
    mConnectedRootLl.setVisibility(View.VISIBLE);
    mUnconnectRootLl.setVisibility(View.GONE);
    mConnectingRootLl.setVisibility(View.GONE);
  }

  private void showUnconnected() {
    mConnectedRootLl.setVisibility(View.GONE);
    mUnconnectRootLl.setVisibility(View.VISIBLE);
    mConnectingRootLl.setVisibility(View.GONE);
  }

  private void showConnecting() {
    mConnectedRootLl.setVisibility(View.GONE);
    mUnconnectRootLl.setVisibility(View.GONE);
    mConnectingRootLl.setVisibility(View.VISIBLE);
  }

  /**
   * These are the entry points the activity's bus handlers use; each switches to the matching
   * panel.
   */
  public void changeToConnectedStatus() {
    showConnected();
  }

  public void changeToUnConnectedStatus() {
    showUnconnected();
  }

  public void changeToConnectingStatus() {
    showConnecting();
  }
}
