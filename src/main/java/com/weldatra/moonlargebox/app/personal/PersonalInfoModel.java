/*
 * Network side of the head-image change. uploadHeadImg sends the file through RequestWrapper, then
 * saveHeadImg sends the returned file id in a second request.
 */
package com.weldatra.moonlargebox.app.personal;

import android.content.Context;

import com.weldatra.http.callback.UploadCallback;
import com.weldatra.moonlargebox.entity.ImageUrl;
import com.weldatra.moonlargebox.utils.OnResultListener;
import com.weldatra.moonlargebox.utils.RequestWrapper;
import com.weldatra.mvp.model.IModelDelegate;

import java.util.HashMap;
import java.util.Map;

public class PersonalInfoModel implements IModelDelegate {

    public void saveHeadImg(Context context, String fileId, OnResultListener<ImageUrl> onResultListener) {
        Map<String, String> bodyParams = new HashMap<>();
        bodyParams.put("fileId", fileId);
        // The body holds only fileId. The parsed ImageUrl, the failure message and completion come
        // back through the listener.
        RequestWrapper.reqServer(context, bodyParams, "15001008", "0.1", true, onResultListener);
    }

    public void uploadHeadImg(Context context, Object requestTag, String filePath, UploadCallback progressListener) {
        // The request tag and the callback are passed straight to RequestWrapper, which reports
        // upload progress and its outcome.
        RequestWrapper.uploadFile(context, requestTag, filePath, progressListener);
    }

}
