/*
 * Drives the box error screen, switching among three panels (unconnected, connecting, connected)
 * and listing upload devices in a vertical RecyclerView. initWidget must run first: it builds the
 * adapter, wires the list, and picks the starting panel from CacheDataManager. When a device is
 * already connected, it also hands the cached bound lock to the host activity. The host then calls
 * the changeTo methods as the connection changes, and feeds list data through the refresh, add and
 * clear methods, all of which forward to the same adapter.
 */
package com.weldatra.moonlargebox.app.error;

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
import com.weldatra.moonlargebox.adapter.UploadDevicesAdapter;
import com.weldatra.moonlargebox.entity.UploadDevice;
import com.weldatra.moonlargebox.utils.CacheDataManager;
import com.weldatra.mvp.view.ViewDelegate;

import java.util.List;

/**
 * 大容量柜子异常UI表现形式
 */

public class BoxErrorView extends ViewDelegate {
    @BindView(R.id.navigationbar)
    NavigationBar mNavigationBar;

    @BindView(R.id.box_error_connect_error_tv)
    TextView mConnectErrorTv;

    @BindView(R.id.box_error_connect_tv)//钥匙连接成功状态
            TextView mConnectTv;

    @BindView(R.id.box_error_reconnect_tv)//钥匙连接断开状态
            TextView mReconnectTv;

    @BindView(R.id.box_error_unconnect_root_ll)
    LinearLayout mUnconnectRootLl;

    @BindView(R.id.box_error_connected_root_ll)
    LinearLayout mConnectedRootLl;

    @BindView(R.id.box_error_connecting_root_ll)
    LinearLayout mConnectingRootLl;

    @BindView(R.id.box_error_item_rv)
    RecyclerView mRecyclerView;

    @BindView(R.id.box_error_upload_info_btn)
    Button mUploadBtn;

    /**
     * Created in initWidget and null until then, so every data method below throws
     * NullPointerException if called earlier.
     */
    UploadDevicesAdapter mUploadDevicesAdapter;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_box_error;
    }

    @Override
    public void initWidget(Bundle savedInstanceState) {
        setNavigationBarBasicStyleWithBack(this.mNavigationBar, R.string.title_box_error);

        // setFlags replaces every paint flag with the underline flag alone, which also clears
        // anti-aliasing, so the next line must come after it to turn anti-aliasing back on.
        this.mConnectErrorTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        this.mConnectErrorTv.getPaint().setAntiAlias(true);

        this.mUploadDevicesAdapter = new UploadDevicesAdapter();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.mRecyclerView.setLayoutManager(linearLayoutManager);
        this.mRecyclerView.setAdapter(this.mUploadDevicesAdapter);

        if (CacheDataManager.getInstance().isHasDeviceConnected()) {//钥匙连接柜子
            // Connected case: show the connected panel, then pass the cached bound lock to the
            // host, which must be a BoxErrorActivity or the cast on the next line throws
            // ClassCastException.
            showConnected();
            ((BoxErrorActivity)getActivity()).addKey(CacheDataManager.getInstance().getBindLock());
        } else {//钥匙不连接柜子
            showUnconnected();
        }
    }

    /**
     * Each show method makes exactly one of the three root panels visible and hides the other two,
     * and only the connected state enables the upload button.
     */
    private void showConnected() {
        this.mConnectedRootLl.setVisibility(View.VISIBLE);
        this.mUnconnectRootLl.setVisibility(View.GONE);
        this.mConnectingRootLl.setVisibility(View.GONE);

        mUploadBtn.setEnabled(true);
    }

    private void showUnconnected() {
        this.mConnectedRootLl.setVisibility(View.GONE);
        this.mUnconnectRootLl.setVisibility(View.VISIBLE);
        this.mConnectingRootLl.setVisibility(View.GONE);

        mUploadBtn.setEnabled(false);
    }

    private void showConnecting() {
        this.mConnectedRootLl.setVisibility(View.GONE);
        this.mUnconnectRootLl.setVisibility(View.GONE);
        this.mConnectingRootLl.setVisibility(View.VISIBLE);

        mUploadBtn.setEnabled(false);
    }

    /**
     * Entry points for the host to switch panels after initWidget has bound the views; calling
     * them before binding fails on the null layout fields.
     */
    public void changeToConnectedStatus() {
        this.showConnected();
    }

    public void changeToUnConnectedStatus() {
        this.showUnconnected();
    }

    public void changeToConnectingStatus() {
        this.showConnecting();
    }

    /**
     * Two overload pairs reach the adapter: the refresh methods call its set methods, the add
     * methods call its add methods, and clearData empties it.
     */
    public void refreshDataList(List<UploadDevice> datas) {
        this.mUploadDevicesAdapter.setItems(datas);
    }

    public void refreshDataList(UploadDevice uploadDevice) {
        this.mUploadDevicesAdapter.setItem(uploadDevice);
    }

    public void addDataList(UploadDevice uploadDevice) {
        this.mUploadDevicesAdapter.addItem(uploadDevice);
    }

    public void addDataList(List<UploadDevice> uploadDevices) {
        this.mUploadDevicesAdapter.addItems(uploadDevices);
    }

    public void clearData() {
        this.mUploadDevicesAdapter.clearItems();
    }
}
