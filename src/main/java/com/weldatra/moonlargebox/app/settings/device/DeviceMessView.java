/*
 * Shows one Device's details on the device-info page. initWidget gives the navigation bar a title
 * and a back button. refreshPageDatas then fills the name, an identifier line and the connection
 * state; a connected device gets a battery row read from shared preferences instead of the unbind
 * button. The widget fields are filled in by DeviceMessView_ViewBinding, so refreshPageDatas can
 * run only once that binding is done.
 */
package com.weldatra.moonlargebox.app.settings.device;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.weldatra.basics.utils.SpUtils;
import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.entity.Device;
import com.weldatra.mvp.view.ViewDelegate;

public class DeviceMessView extends ViewDelegate {

    @BindView(R.id.navigationbar)
    NavigationBar mNavigationBar;
    @BindView(R.id.tv_device_state)
    TextView mTvDeviceState;
    @BindView(R.id.tv_device_name)
    TextView mTvDeviceName;
    @BindView(R.id.tv_device_id)
    TextView mTvDeviceId;
    @BindView(R.id.btn_unbind)
    Button mBtnUnbind;
    @BindView(R.id.activity_device_mess_electric_quantity_tv)
    TextView mElectricQuantityTv;
    @BindView(R.id.activity_device_mess_electric_quantity_rl)
    RelativeLayout mElectricQuantityRl;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_device_mess;
    }

    @Override
    public void initWidget(Bundle savedInstanceState) {
        setNavigationBarBasicStyleWithBack(mNavigationBar, R.string.title_device_detail);
    }

    @Override
    protected boolean isSetPageBackgroundColor() {
        return false;
    }

    /**
     * The identifier line uses the alias and falls back to the numeric id when the alias is null
     * or empty. For example, alias "" with id 12 shows "12".
     */
    public void refreshPageDatas(Device device) {
        mTvDeviceName.setText(device.getName());
        if (TextUtils.isEmpty(device.getAlias())) {
            mTvDeviceId.setText(String.valueOf(device.getId()));
        } else {
            mTvDeviceId.setText(device.getAlias());
        }
        // The two branches set the same three widgets in opposite ways, so each call fully resets
        // the unbind button and battery row, whatever state came before.
        if (device.isConnected()) {
            mTvDeviceState.setText("已连接");
            mBtnUnbind.setVisibility(View.GONE);
            mElectricQuantityRl.setVisibility(View.VISIBLE);
            // The battery level comes from the "power" key in SpUtils, not from the Device passed
            // in, so it shows whatever value was last stored there. A stored 85 appears as "85%".
            int power = SpUtils.getInt(getActivity(), "power");
            mElectricQuantityTv.setText(power + "%");
        } else {
            mTvDeviceState.setText("未连接");
            mBtnUnbind.setVisibility(View.VISIBLE);
            mElectricQuantityRl.setVisibility(View.GONE);
        }
    }
}
