/*
 * Shows the bound devices in a list with a header count, and lets the user open a device or go to
 * the add screen. onCreate turns off paging and pull-to-refresh, creates mDeviceList and registers
 * the loading viewports; onResume then requests the list through BindDeviceListModel on every
 * return to the screen. A successful response marks the currently connected device, refills the
 * adapter and mDeviceList, and switches to the list or the empty layout; a failure shows an error
 * viewport whose click retries. mDeviceList keeps the last loaded devices for handing to the add
 * screen, and onDestroy cancels the pending request.
 */
package com.weldatra.moonlargebox.app.settings.device;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.weldatra.basics.utils.Go;
import com.weldatra.http.response.PagesBean;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.entity.Device;
import com.weldatra.moonlargebox.utils.CacheDataManager;
import com.weldatra.moonlargebox.utils.OnResultListener;
import com.weldatra.moonlargebox.view.loader.ViewportClickListener;
import com.weldatra.mvp.route.MVPRouter;
import com.weldatra.mvp.rv.RVActivityPresenterDelegate;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 绑定列表展示
 */
@MVPRouter(modelDelegate = BindDeviceListModel.class, viewDelegate = BindDeviceListView.class)
public class BindDeviceListActivity extends RVActivityPresenterDelegate<BindDeviceListModel, BindDeviceListView, Device> implements View.OnClickListener {
    /**
     * Intent extra key under which the current device list is handed to DeviceAddActivity.
     */
    public static final String BIND_DEVICE_LIST = "DeviceList";
    /**
     * Copy of the last loaded devices, kept in step with the adapter; it is assigned only in
     * onCreate, so it exists before any load callback runs.
     */
    private List<Device> mDeviceList;

    /**
     * Requests the list and routes the answer to the view; it runs on every resume and again from
     * the error retry click, so a later response replaces an earlier one.
     */
    private void getBindDeviceList() {
        mModelDelegate.reqBindDeviceList(this, new OnResultListener<PagesBean<Device>>() {

            @Override
            public void onResult(PagesBean<Device> devicePagesBean) {
                onDevicesLoaded(devicePagesBean);
            }

            @Override
            public void onFailed(String msg) {
                // The null check skips view updates if the view delegate is gone when the failure
                // arrives.
                if (mViewDelegate != null) {
                    mViewDelegate.showErrorViewport(msg, new ViewportClickListener() {
                        @Override
                        public void onViewportClick(View v) {
                            // Retry reuses this same method, so a repeated failure shows the error
                            // viewport again with a fresh listener.
                            getBindDeviceList();
                        }
                    });
                }
            }

            // Keeps the adapter, header count, mDeviceList and visible layout consistent with one
            // page of results.
            public void onDevicesLoaded(PagesBean<Device> deviceList) {
                // An empty page swaps in the empty layout and also empties the adapter, the header
                // count and mDeviceList.
                if (deviceList.items.size() == 0) {
                    RV_ClearAllDataAndAddDataList(deviceList.items);
                    mDeviceList.clear();
                    if (mViewDelegate != null) {
                        mViewDelegate.setDeviceNumber(0);
                        mViewDelegate.showEmptyViewport();
                    }
                } else {
                    List<Device> devices = deviceList.items;
                    //如果连接过设备
                    if (CacheDataManager.getInstance().isHasDeviceConnected()) {
                        for (Device deviceBean : devices) {
                            //在绑定设备列表中删选出已连接的设备
                            if (deviceBean.getId() == CacheDataManager.getInstance().getConnectedDeviceId()) {
                                // The flag is set before the adapter is refilled so that
                                // onBindView draws this row as connected, with the stored battery
                                // level.
                                deviceBean.setConnected(true);
                            }
                        }
                    }
                    // 渲染列表
                    RV_ClearAllDataAndAddDataList(devices);
                    //保存在当前界面内用作传递
                    mDeviceList.clear();
                    // Clearing first means the reload on each resume replaces the saved devices
                    // instead of appending duplicates.
                    mDeviceList.addAll(devices);
                    if (mViewDelegate != null) {
                        // The header shows the page size, so a page of three devices shows 3.
                        mViewDelegate.setDeviceNumber(devices.size());
                        mViewDelegate.showSuccessViewport();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Both the list's add button and the empty layout's add button open DeviceAddActivity with
        // the current list.
        switch (v.getId()) {
            case R.id.activity_bind_device_list_add_btn:
            case R.id.activity_bind_device_list_empty_add_btn:
                Intent intent = new Intent(BindDeviceListActivity.this, DeviceAddActivity.class);
                // The cast holds because mDeviceList is only ever the ArrayList built in onCreate,
                // and ArrayList is Serializable.
                intent.putExtra(BIND_DEVICE_LIST, (Serializable) mDeviceList);
                Go.startActivity(this, intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With paging and pull-to-refresh switched off, the list reloads only through onResume and
        // the error retry.
        RV_CloseLoadingMoreFunction();
        RV_ClosePullRefreshFunction();

        // The list and the loader registered just below must both exist before onResume starts the
        // first load, since its callbacks fill the list and showErrorViewport uses the error
        // viewport that registerLoader creates.
        mDeviceList = new ArrayList<>();
        // 设置页面注册加载状态
        mViewDelegate.registerLoader();
        // 设置列表各按钮监听
        mViewDelegate.setOnClickListener(this, R.id.activity_bind_device_list_add_btn, R.id.activity_bind_device_list_empty_add_btn);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, including returns from the add and detail screens this activity
        // opens.
        getBindDeviceList();
    }

    @Override
    protected void onDestroy() {
        // The loader registration is dropped and this activity's pending list request is cancelled
        // before super.onDestroy runs.
        if (mViewDelegate != null)
            mViewDelegate.unRegisterLoader();
        if (mModelDelegate != null) {
            mModelDelegate.cancelReqBindDeviceList(this);
        }
        super.onDestroy();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onRecyclerViewItemClick(Device item, int position) {
        //跳转至详情页
        Intent intent = new Intent(this, DeviceMessActivity.class);
        // The tapped device is passed to DeviceMessActivity under the key device.
        intent.putExtra("device", item);
        Go.startActivity(this, intent);
    }

    @Override
    public void onRecyclerViewItemLongClick(Device item, int position) {

    }
}
