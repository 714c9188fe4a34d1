/*
 * Sends the server requests of the add-device screen: adding one device by name, and asking which
 * of a list of names can be bound. Both pass a form map, service code, version string and listener
 * to RequestWrapper.reqServer.
 */
package com.weldatra.moonlargebox.app.settings.device;

import android.support.v7.app.AppCompatActivity;

import com.google.gson.Gson;
import com.weldatra.moonlargebox.entity.CanToBindDevice;
import com.weldatra.moonlargebox.utils.OnResultListener;
import com.weldatra.moonlargebox.utils.RequestWrapper;
import com.weldatra.mvp.model.IModelDelegate;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceAddModel implements IModelDelegate {

    public void reqAddDevice(AppCompatActivity activity, String deviceNo, OnResultListener<String> onResultListener) {
        Map<String, String> params = new HashMap<>();
        params.put("deviceNo", deviceNo);
        RequestWrapper.reqServer(activity, activity, params, "15009103", "0.1", true, onResultListener);
    }

    public void reqJudgeDeviceCanToBind(AppCompatActivity context, List<String> deviceNo, OnResultListener<CanToBindDevice> onResultListener) {
        Map<String, String> params = new HashMap<>();
        // All names travel as one JSON array string, such as ["A","B"], under a single key.
        params.put("devices", new Gson().toJson(deviceNo));
        RequestWrapper.reqServer(context, params, "15009104", "0.1", true, onResultListener);
    }
}
