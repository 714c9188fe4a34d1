/*
 * Builds the request for stations near a longitude/latitude pair and sends it through
 * RequestWrapper with a progress indicator. The response reaches the listener as a PagesBean of
 * NetStation.
 */
package com.weldatra.moonlargebox.app.netstation;

import android.support.v7.app.AppCompatActivity;

import com.weldatra.http.response.PagesBean;
import com.weldatra.moonlargebox.entity.NetStation;
import com.weldatra.moonlargebox.utils.OnResultListener;
import com.weldatra.moonlargebox.utils.RequestWrapper;
import com.weldatra.mvp.model.IModelDelegate;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求网点数据
 */
public class NetStationModel implements IModelDelegate {

    /**
     * 网点列表
     */
    public void reqNetStations(AppCompatActivity activity, double lon, double lat, OnResultListener<PagesBean<NetStation>> listener) {
        Map<String, String> params = new HashMap<>();
        // The coordinates are sent as the decimal text of the doubles, so a longitude of 121.5
        // goes out as "121.5".
        params.put("lon", String.valueOf(lon));
        params.put("lat", String.valueOf(lat));
        RequestWrapper.reqServerShowProgress(activity, params, "15000003", "0.1", true, "加载中...", false, listener);
    }

}
