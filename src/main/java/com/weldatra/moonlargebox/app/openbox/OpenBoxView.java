/*
 * Drives the emergency box-opening screen. It sets a back-style navigation bar and exposes calls
 * that move a BleConnectView between the connected, reconnecting and not-connected states. The
 * caller decides which state to show and supplies the reconnect listener. Both fields are bound by
 * id from activity_open_box before these methods are used.
 */
package com.weldatra.moonlargebox.app.openbox;

import android.os.Bundle;

import butterknife.BindView;

import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.bluetooth.BleConnectView;
import com.weldatra.bluetooth.ConnectState;
import com.weldatra.moonlargebox.R;
import com.weldatra.mvp.view.ViewDelegate;

public class OpenBoxView extends ViewDelegate {

    @BindView(R.id.navigationbar) NavigationBar mNavigationBar;

    @BindView(R.id.emergency_open_lock_blv_status) BleConnectView mBleConnectView;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_open_box;
    }

    @Override
    public void initWidget(Bundle savedInstanceState) {
        //设置导航栏样式
        setNavigationBarBasicStyleWithBack(mNavigationBar, R.string.title_emergency_open_box);
    }

    public void changeToConnectStatus(){
        mBleConnectView.setConnectState(ConnectState.CONNECT);
    }

    public void changeToReconnectStatus(){
        mBleConnectView.setConnectState(ConnectState.RECONNECT);
    }

    public void changeToNotConnectStatus(){
        mBleConnectView.setConnectState(ConnectState.NOT_CONNECT);
    }

    /**
     * The listener is handed straight to the BleConnectView, which decides when to call it.
     */
    public void setOnReconnectListener(BleConnectView.OnReconnectListener onReconnectListener) {
       mBleConnectView.setOnReconnectListener(onReconnectListener);
    }
}
