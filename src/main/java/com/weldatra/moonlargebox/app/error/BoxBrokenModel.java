/*
 * Builds the fault-report request parameters and forwards them, along with single-file uploads, to
 * RequestWrapper. The class keeps no state between calls.
 */
package com.weldatra.moonlargebox.app.error;

import android.content.Context;

import com.google.gson.Gson;
import com.weldatra.http.callback.UploadFileCallback;
import com.weldatra.http.none.SuccessNoneBean;
import com.weldatra.moonlargebox.entity.UploadDevice;
import com.weldatra.moonlargebox.utils.OnResultListener;
import com.weldatra.moonlargebox.utils.RequestWrapper;
import com.weldatra.mvp.model.IModelDelegate;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BoxBrokenModel implements IModelDelegate {
    /**
     * 上传故障上报数据。
     */
    public void reqUploadData(Context context, String desc, String keysId, List<UploadDevice> datas, List<String> images, OnResultListener<SuccessNoneBean> result) {
        Map<String, String> param = new HashMap<>();
        param.put("deviceNo", keysId);
        // Both lists are sent as JSON strings inside a flat string map, and Gson turns a null list
        // into "null".
        param.put("boxList", new Gson().toJson(datas));
        param.put("images", new Gson().toJson(images));
        param.put("desc", desc);
        RequestWrapper.reqServerShowProgress(context, param, "15011023", "0.1", true, "上传中...", false, result);
    }

    /**
     * 文件上传。
     */
    public void uploadFile(Context context, Object tag, String filePath, UploadFileCallback callback) {
        RequestWrapper.uploadFile(context, tag, filePath, callback);
    }

}
