/*
 * Sends the unbind request for one device id, turning the id into a string form field and passing
 * 解绑中... to RequestWrapper.reqServerShowProgress as the progress text.
 */
package com.weldatra.moonlargebox.app.settings.device;

import android.support.v7.app.AppCompatActivity;

import com.weldatra.http.none.SuccessNoneBean;
import com.weldatra.moonlargebox.utils.OnResultListener;
import com.weldatra.moonlargebox.utils.RequestWrapper;
import com.weldatra.mvp.model.IModelDelegate;

import java.util.HashMap;
import java.util.Map;

public class DeviceMessModel implements IModelDelegate {

    /**
     * 解绑设备
     */
    public void reqUnBindDevice(AppCompatActivity activity, int devId, OnResultListener<SuccessNoneBean> onResultListener) {
        Map<String, String> params = new HashMap<>();
        params.put("deviceId", String.valueOf(devId));
        RequestWrapper.reqServerShowProgress(activity, params, "15009102", "0.1", true, "解绑中...", false, onResultListener);
    }
}
