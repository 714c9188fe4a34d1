/*
 * Builds and sends the fault upload request. The key number and the box numbers go into a string
 * map, which RequestWrapper receives together with progress text, and the result is reported
 * through the given listener.
 */
package com.weldatra.moonlargebox.app.error;

import android.content.Context;

import com.google.gson.Gson;
import com.weldatra.http.none.SuccessNoneBean;
import com.weldatra.moonlargebox.utils.OnResultListener;
import com.weldatra.moonlargebox.utils.RequestWrapper;
import com.weldatra.mvp.model.IModelDelegate;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BoxErrorModel implements IModelDelegate {

    public void reqUploadData(Context context,String lockDeviceNo, List<String> devices, OnResultListener<SuccessNoneBean> resultListener){
        Map<String, String> params = new HashMap<String, String>();
        params.put("lockDeviceNo", lockDeviceNo);
        // Boxes travel as one JSON array string, for example ["A1","B2"]; an empty list gives [].
        params.put("devices", new Gson().toJson(devices));
        RequestWrapper.reqServerShowProgress(context, params,"15011024",
                "1.4", true,
                "上传中...", false, resultListener);
    }
}
