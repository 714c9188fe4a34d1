/*
 * Requests the docker class statistics from the server through RequestWrapper and hands the
 * DockerClassStatistics result, or a failure, to the caller's listener.
 */
package com.weldatra.moonlargebox.app.docker;

import android.content.Context;

import com.weldatra.moonlargebox.entity.DockerClassStatistics;
import com.weldatra.moonlargebox.utils.OnResultListener;
import com.weldatra.moonlargebox.utils.RequestWrapper;
import com.weldatra.mvp.model.IModelDelegate;

public class DockerModel implements IModelDelegate{
    public DockerModel() {
    }

    /**
     * No request parameters are sent. The service code and version strings go to RequestWrapper
     * unchanged, and the outcome reaches the caller only through onResultListener.
     */
    public void reqDockerClassStatistics(Context context, OnResultListener<DockerClassStatistics> onResultListener) {
        RequestWrapper.reqServer(context, null, "15009108", "0.1", true, onResultListener);
    }
}
