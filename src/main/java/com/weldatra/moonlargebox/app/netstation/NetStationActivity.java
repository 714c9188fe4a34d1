/*
 * Lists the stations passed in the launching intent under "StationList" and returns the tapped
 * row's position as the activity result before finishing. Paging and pull-to-refresh are switched
 * off because the whole list arrives up front and nothing is fetched here.
 */
package com.weldatra.moonlargebox.app.netstation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.weldatra.moonlargebox.entity.NetStation;
import com.weldatra.mvp.route.MVPRouter;
import com.weldatra.mvp.rv.RVActivityPresenterDelegate;

import java.util.ArrayList;

/**
 * 网点
 *
 */

@MVPRouter(modelDelegate = NetStationModel.class, viewDelegate = NetStationView.class)
public class NetStationActivity extends RVActivityPresenterDelegate<NetStationModel, NetStationView, NetStation> {

    private ArrayList<NetStation> mStationList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mStationList = getIntent().getParcelableArrayListExtra("StationList");
        // Both gestures are disabled so that onLoadMore and onRefresh, which are empty, are never
        // expected to supply rows.
        RV_CloseLoadingMoreFunction();
        RV_ClosePullRefreshFunction();
        RV_ClearAllDataAndAddDataList(mStationList);
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onRecyclerViewItemClick(NetStation netStation, int position) {
        // Only the index is returned, not the station, so the caller must look it up in the same
        // list it passed in as "StationList".
        Intent intent = new Intent();
        intent.putExtra("position", position);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onRecyclerViewItemLongClick(NetStation netStation, int position) {

    }
}
