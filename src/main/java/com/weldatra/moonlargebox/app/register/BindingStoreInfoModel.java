/*
 * Sends the screen's two store requests, binding and lookup. Each puts the entered store code or
 * mobile number under the key mobile and passes the result straight to the caller's listener. It
 * holds no state.
 */
package com.weldatra.moonlargebox.app.register;

import android.content.Context;

import com.weldatra.moonlargebox.entity.StoreInfo;
import com.weldatra.moonlargebox.utils.OnResultListener;
import com.weldatra.moonlargebox.utils.RequestWrapper;
import com.weldatra.mvp.model.IModelDelegate;

import java.util.HashMap;
import java.util.Map;

public class BindingStoreInfoModel implements IModelDelegate {

    /**
     * 绑定门店
     */
    public void reqAddressStore(Context context, String code, OnResultListener<String> listener) {
        Map<String, String> params = new HashMap<>();
        // The code goes under the key mobile whether the user typed a store code or a mobile
        // number.
        params.put("mobile", code);
        RequestWrapper.reqServer(context,
                params,
                "15001022",
                "1.4",
                true,
                listener);
    }

    /**
     * 查询门店信息
     */
    public void reqQueryStoreInfo(Context context, String code, OnResultListener<StoreInfo> listener) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", code);
        // Unlike the binding request, this call uses the progress variant and passes a loading
        // text while the query runs.
        RequestWrapper.reqServerShowProgress(context,
                params,
                "15001015",
                "0.1",
                true,
                "查询中...",
                false,
                listener);
    }
}
