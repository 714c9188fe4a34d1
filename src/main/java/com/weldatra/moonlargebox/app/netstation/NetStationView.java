/*
 * Supplies the screen layout and, through RVItemLayout, the row layout for the station list. It
 * also sets up the navigation bar with a back button and a title. For each row it fills the name,
 * the address and a distance formatted by FormatUtils. The activity supplies the rows, and
 * onBindView is called with each station and its position.
 */
package com.weldatra.moonlargebox.app.netstation;

import android.support.annotation.NonNull;
import android.widget.TextView;

import butterknife.BindView;

import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.entity.NetStation;
import com.weldatra.moonlargebox.utils.FormatUtils;
import com.weldatra.mvp.rv.RVItemLayout;
import com.weldatra.mvp.rv.RVViewDelegate;
import com.weldatra.mvp.rv.RVViewHolder;

/**
 * 网点
 *
 */

@RVItemLayout(itemLayout = R.layout.adapter_item_netstation)
public class NetStationView extends RVViewDelegate<NetStation> {

    /**
     * Filled by NetStationView_ViewBinding from the view with id navigationbar, so the field
     * cannot be private.
     */
    @BindView(R.id.navigationbar)
    NavigationBar mNavigationBar;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_net_station;
    }

    @Override
    public void initRVViews() {
        setNavigationBarBasicStyleWithBack(mNavigationBar, R.string.title_selected_net_station);
    }

    @Override
    public void onBindView(@NonNull RVViewHolder holder, NetStation netStation, int position) {
        // The three text views are looked up in the row layout named by RVItemLayout, so these ids
        // must exist in adapter_item_netstation.
        TextView tv_station_name = holder.getViewById(R.id.tv_station_name);
        TextView tv_station_address = holder.getViewById(R.id.tv_station_address);
        TextView tv_station_distance = holder.getViewById(R.id.tv_station_distance);

        tv_station_name.setText(netStation.name);

        tv_station_address.setText(netStation.address);

        // The raw distance value is not shown directly; FormatUtils.formatDistance turns it into
        // the displayed text.
        tv_station_distance.setText(FormatUtils.formatDistance(netStation.distance));
    }

    /**
     * Rows bind only text, so there are no image loads to pause during a fast scroll or resume
     * afterwards.
     */
    @Override
    public void recyclerViewStartQuickScrollNeedPauseLoadImages() {

    }

    @Override
    public void recyclerViewStopQuickScrollNeedResumeLoadImages() {

    }
}
