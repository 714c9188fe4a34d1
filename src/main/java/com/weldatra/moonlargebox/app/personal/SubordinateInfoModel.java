/*
 * Fetches the current store's information with a single server request.
 */
package com.weldatra.moonlargebox.app.personal;

import android.content.Context;

import com.weldatra.moonlargebox.entity.StoreInfo;
import com.weldatra.moonlargebox.utils.OnResultListener;
import com.weldatra.moonlargebox.utils.RequestWrapper;
import com.weldatra.mvp.model.IModelDelegate;

public class SubordinateInfoModel implements IModelDelegate {

    public void reqCurrentStoreInfo(Context context, OnResultListener<StoreInfo> onResultListener) {
        // Sends no body parameters; the parsed StoreInfo comes back through the listener.
        RequestWrapper.reqServer(context, null, "15001019", "0.1", true, onResultListener);
    }

}
