/*
 * Builds the upload request for the collected box numbers. Gson turns the list into a JSON array
 * string stored under the single key "devices". RequestWrapper receives it with a fixed request
 * code and version, shows a progress message, and reports back through the given listener.
 */
package com.weldatra.moonlargebox.app.docker;

import android.content.Context;

import com.google.gson.Gson;
import com.weldatra.http.none.SuccessNoneBean;
import com.weldatra.moonlargebox.utils.OnResultListener;
import com.weldatra.moonlargebox.utils.RequestWrapper;
import com.weldatra.mvp.model.IModelDelegate;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReturnGoodsRegisterModel implements IModelDelegate {
    public void reqUploadData(Context context,List<String> devices, final OnResultListener<SuccessNoneBean> onResultListener){
        Map<String, String> map = new HashMap<>();
        Gson gson = new Gson();
        // An empty list is sent as "[]".
        String devicesStr = gson.toJson(devices);
        map.put("devices", devicesStr);
        RequestWrapper.reqServerShowProgress(context, map, "15001018", "1.4", true, "上传中...", false, onResultListener);
    }
}
