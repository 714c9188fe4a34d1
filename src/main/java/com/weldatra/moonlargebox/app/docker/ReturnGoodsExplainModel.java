/*
 * Wraps the two server calls behind the return goods screen, loading the return home data and
 * sending a changed return count. Each call passes its service code and version to RequestWrapper,
 * and the caller receives the result through an OnResultListener.
 */
package com.weldatra.moonlargebox.app.docker;

import android.content.Context;

import com.weldatra.moonlargebox.entity.ReturnHomeInfo;
import com.weldatra.moonlargebox.utils.OnResultListener;
import com.weldatra.moonlargebox.utils.RequestWrapper;
import com.weldatra.mvp.model.IModelDelegate;

import java.util.HashMap;
import java.util.Map;

public class ReturnGoodsExplainModel implements IModelDelegate{
    public ReturnGoodsExplainModel() {
    }

    /**
     * Sends the entered count under the "freezeNum" key, unchanged and unvalidated. It goes
     * through RequestWrapper.reqServerShowProgress with a fixed message string and flags, as they
     * stand.
     */
    public void reqModifyReturnGoodsNum(Context context, String num, OnResultListener<String> onResultListener) {
        Map<String, String> params = new HashMap<>();
        params.put("freezeNum", num);
        RequestWrapper.reqServerShowProgress(context, params, "15001017", "1.4", true, "数据修改中...", false, onResultListener);
    }

    /**
     * Takes no parameters and returns a ReturnHomeInfo through the listener.
     */
    public void reqReturnHomeData(Context context, OnResultListener<ReturnHomeInfo> onResultListener) {
        RequestWrapper.reqServer(context, null, "15001016", "1.4", true, onResultListener);
    }
}
