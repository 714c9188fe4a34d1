/*
 * Wraps the single server request behind the protocol page; the result or failure message goes
 * straight to the caller's listener.
 */
package com.weldatra.moonlargebox.app.settings.protocol;

import android.support.v7.app.AppCompatActivity;

import com.weldatra.moonlargebox.entity.ProtocolAndQuestion;
import com.weldatra.moonlargebox.utils.OnResultListener;
import com.weldatra.moonlargebox.utils.RequestWrapper;
import com.weldatra.mvp.model.IModelDelegate;

public class ProtocolModel implements IModelDelegate {

    public void reqProtocol(AppCompatActivity activity, final OnResultListener<ProtocolAndQuestion> listener) {
        // The request code strings pass through unchanged, along with a loading message text.
        RequestWrapper.reqServerShowProgress(activity, null,
                "15008001", "0.1",
                true, "加载中...", false, listener);
    }
}
