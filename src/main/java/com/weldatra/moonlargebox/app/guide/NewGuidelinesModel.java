/*
 * Requests the guide items from the server with no parameters (a null map) while showing "加载中...",
 * and passes the result to the caller's listener.
 */
package com.weldatra.moonlargebox.app.guide;

import android.support.v7.app.AppCompatActivity;

import com.weldatra.moonlargebox.entity.NewGuideLines;
import com.weldatra.moonlargebox.utils.OnResultListener;
import com.weldatra.moonlargebox.utils.RequestWrapper;
import com.weldatra.mvp.model.IModelDelegate;

public class NewGuidelinesModel implements IModelDelegate {
    public void reqNewGuidelines(AppCompatActivity activity, OnResultListener<NewGuideLines> singleResultListener) {
        RequestWrapper.reqServerShowProgress(activity, null, "15000006", "0.1", true, "加载中...", false,
                singleResultListener);
    }
}
