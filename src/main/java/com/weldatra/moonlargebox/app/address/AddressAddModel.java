/*
 * Turns the address form values into a string map and sends it through
 * RequestWrapper.reqServerShowProgress along with a progress message, returning the outcome to the
 * given listener. Coordinates are sent as String.valueOf text. The add and modify calls pass the
 * same other arguments.
 */
package com.weldatra.moonlargebox.app.address;

import android.support.v7.app.AppCompatActivity;

import com.weldatra.moonlargebox.utils.OnResultListener;
import com.weldatra.moonlargebox.utils.RequestWrapper;
import com.weldatra.mvp.model.IModelDelegate;

import java.util.HashMap;
import java.util.Map;

public class AddressAddModel implements IModelDelegate {
    public void reqAddressAdd(AppCompatActivity activity, String name, String mobile, double lon, double lat, String address, OnResultListener<String> onResultListener) {
        Map<String, String> bizMap = new HashMap<>();
        bizMap.put("name", name);
        bizMap.put("mobile", mobile);
        bizMap.put("lon", String.valueOf(lon));
        bizMap.put("lat", String.valueOf(lat));
        bizMap.put("address", address);
        RequestWrapper.reqServerShowProgress(activity, bizMap, "15011005", "0.1", true, "收货信息新增中...", false, onResultListener);
    }

    /**
     * Differs from reqAddressAdd only by the "id" entry and the progress text; the activity passes
     * an empty id when it has no record.
     */
    public void reqAddressModify(AppCompatActivity activity, String name, String mobile, double lon, double lat, String address, String id, OnResultListener<String> onResultListener) {
        Map<String, String> bizMap = new HashMap<>();
        bizMap.put("id", id);
        bizMap.put("name", name);
        bizMap.put("mobile", mobile);
        bizMap.put("lon", String.valueOf(lon));
        bizMap.put("lat", String.valueOf(lat));
        bizMap.put("address", address);
        RequestWrapper.reqServerShowProgress(activity, bizMap, "15011005", "0.1", true, "收货信息修改中...", false, onResultListener);
    }
}
