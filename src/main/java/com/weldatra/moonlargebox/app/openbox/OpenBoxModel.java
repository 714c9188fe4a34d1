/*
 * Makes the two server calls of the open-box flow. reqOpenBoxCollectExpressLock sends a lock
 * number and device id with a progress indicator and returns a BoxOpenLock. openBoxUpload reports
 * an open outcome without a progress indicator. With the outcome it sends the last coordinates and
 * address stored through SpUtils, and it always sets openType to OpenType.PACKAGE.
 */
package com.weldatra.moonlargebox.app.openbox;

import android.support.v7.app.AppCompatActivity;

import com.weldatra.basics.utils.SpUtils;
import com.weldatra.bluetooth.OpenState;
import com.weldatra.http.none.SuccessNoneBean;
import com.weldatra.moonlargebox.entity.BoxOpenLock;
import com.weldatra.moonlargebox.entity.OpenType;
import com.weldatra.moonlargebox.utils.OnResultListener;
import com.weldatra.moonlargebox.utils.RequestWrapper;
import com.weldatra.mvp.model.IModelDelegate;

import java.util.HashMap;
import java.util.Map;

/**
 * 开箱
 * */
public class OpenBoxModel implements IModelDelegate{

    public void openBoxUpload(AppCompatActivity activity, String boxId, String deviceId, OpenState state, OnResultListener<SuccessNoneBean> listener) {
        // These are the last values stored under sp_lon, sp_lat and sp_address, not a fresh
        // location fix.
        String lon_last = SpUtils.getString(activity, "sp_lon");
        String lat_last = SpUtils.getString(activity, "sp_lat");
        String address = SpUtils.getString(activity, "sp_address");

        // The initial capacity of 16 holds the seven parameters without resizing, since 7 is below
        // the 12-entry threshold at the default 0.75 load factor.
        Map<String, String> params = new HashMap<>(16);
        params.put("boxId", boxId);
        params.put("deviceId", deviceId);
        params.put("lat", lat_last);
        params.put("lon", lon_last);
        params.put("place", address);
        params.put("openType", OpenType.PACKAGE.toString());
        // The outcome travels as OpenState's toString text.
        params.put("state", state.toString());
        RequestWrapper.reqServer(activity, params, "15011002", "0.1", true, listener);
    }

    public void reqOpenBoxCollectExpressLock(AppCompatActivity activity, String lock_id, String deviceId, OnResultListener<BoxOpenLock> listener) {
        Map<String, String> params = new HashMap<>(16);
        params.put("lockNo", lock_id);
        params.put("deviceId", deviceId);
        RequestWrapper.reqServerShowProgress(activity, params, "15011001", "0.1", true, "加载中..", false, listener);
    }
}
