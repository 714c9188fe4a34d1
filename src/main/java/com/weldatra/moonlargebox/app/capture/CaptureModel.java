/*
 * Sends scanned QR text to the server for parsing as a single "content" parameter; the reply or
 * error message goes to the listener supplied by CaptureActivity.
 */
package com.weldatra.moonlargebox.app.capture;

import android.support.v7.app.AppCompatActivity;

import com.weldatra.moonlargebox.utils.OnResultListener;
import com.weldatra.moonlargebox.utils.RequestWrapper;
import com.weldatra.mvp.model.IModelDelegate;

import java.util.HashMap;
import java.util.Map;

public class CaptureModel implements IModelDelegate {
    public void reqParseQrCodeData(AppCompatActivity activity, String url, OnResultListener<String> onResultListener) {
        Map<String, String> params = new HashMap<>();
        params.put("content", url);
        RequestWrapper.reqServerShowProgress(activity, params, "15000002", "0.1", true, "解析中...", false, onResultListener);
    }
}
