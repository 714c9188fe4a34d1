/*
 * Requests one page of ten DockerInfo items through RequestWrapper.reqServer with a fixed service
 * code and version "0.1", passing the paged result to the listener.
 */
package com.weldatra.moonlargebox.app.docker;

import android.content.Context;

import com.weldatra.http.response.PagesBean;
import com.weldatra.moonlargebox.entity.DockerInfo;
import com.weldatra.moonlargebox.utils.OnResultListener;
import com.weldatra.moonlargebox.utils.RequestWrapper;
import com.weldatra.mvp.model.IModelDelegate;

import java.util.HashMap;
import java.util.Map;

public class DockerListModel implements IModelDelegate {
    public void reqDockerList(Context context, int page ,OnResultListener<PagesBean<DockerInfo>> onResultListener) {
        Map<String, String> params = new HashMap<>();
        // The page number is sent as text, and pageSize is fixed at 10.
        params.put("page", String.valueOf(page));
        params.put("pageSize", "10");
        RequestWrapper.reqServer(context, params, "15009105", "0.1", true, onResultListener);
    }
}
