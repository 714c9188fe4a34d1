/*
 * Fills the cancellation confirmation layout: sets up the navigation bar with a back button and,
 * when the activity passes a station, writes time, order number, account name, contact and address
 * into the bound text views.
 */
package com.weldatra.moonlargebox.app.mybox.appointment;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;

import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.entity.SubscribeNetStation;
import com.weldatra.moonlargebox.utils.CacheDataManager;
import com.weldatra.moonlargebox.utils.DateUtils;
import com.weldatra.mvp.view.ViewDelegate;

import java.util.Date;

public class CancelAppointmentSuccessView extends ViewDelegate{
    @BindView(R.id.navigationbar)
    NavigationBar mNavigationBar;
    @BindView(R.id.cancel_appointment_success_time_tv)
    TextView mTimeTv;
    @BindView(R.id.cancel_appointment_success_order_tv)
    TextView mOrderTv;
    @BindView(R.id.cancel_appointment_success_user_name_tv)
    TextView mNameTv;
    @BindView(R.id.cancel_appointment_success_contact_tv)
    TextView mContactTv;
    @BindView(R.id.cancel_appointment_success_address_tv)
    TextView mAddressTv;
    /**
     * 要求子类override实现此方法, 并且return一个XML的Layout Resource Id
     */
    @Override
    public int getRootLayoutId() {
        return R.layout.activity_cancel_appointment_success;
    }

    @Override
    public void initWidget(Bundle savedInstanceState) {
        setNavigationBarBasicStyleWithBack(mNavigationBar, R.string.title_cancel_appointment);
    }

    public void refreshView(SubscribeNetStation subscribeNetStation) {
        // Shows the moment this screen is filled, not a time taken from the station.
        mTimeTv.setText(DateUtils.dateFormat(new Date()));
        mOrderTv.setText(subscribeNetStation.getOrderNo());
        // The name comes from the cached account, not from the station, so account info must
        // already be in the cache.
        mNameTv.setText(CacheDataManager.getInstance().getAccountInfo().getName());
        mContactTv.setText(subscribeNetStation.getContact());
        // The station name is followed directly by its address with no separator, so name "A" and
        // address "B" show "AB"; an empty or null address leaves only the name.
        mAddressTv.setText(TextUtils.isEmpty(subscribeNetStation.getAddress())?subscribeNetStation.getName(): subscribeNetStation.getName() + subscribeNetStation.getAddress());
    }
}
