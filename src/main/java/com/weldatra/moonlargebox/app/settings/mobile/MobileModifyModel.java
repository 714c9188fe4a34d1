/*
 * Sends the same two phone-change requests as MobileModel, with the same map keys and code
 * strings, and adds reqProtocol. Each method only builds the map and passes the caller's listener
 * to RequestWrapper.
 */
package com.weldatra.moonlargebox.app.settings.mobile;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import com.weldatra.http.none.SuccessNoneBean;
import com.weldatra.moonlargebox.entity.ProtocolAndQuestion;
import com.weldatra.moonlargebox.utils.OnResultListener;
import com.weldatra.moonlargebox.utils.RequestWrapper;
import com.weldatra.mvp.model.IModelDelegate;

import java.util.HashMap;
import java.util.Map;

public class MobileModifyModel implements IModelDelegate {
    /**
     * Shows a progress message while waiting. The raw-typed listener is not checked here;
     * MobileModifyActivity passes an OnResultListener<VerifyCode>.
     */
    public void reqVerifyCode(AppCompatActivity context, String idCardNo, String mobile, OnResultListener onResultListener) {
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("idCard", idCardNo);
        dataMap.put("newMobile", mobile);
        RequestWrapper.reqServerShowProgress(context, dataMap, "15006003", "0.1", true, "请求中...", false, onResultListener);
    }

    /**
     * Passes null for the data map and returns its result through an
     * OnResultListener<ProtocolAndQuestion>.
     */
    public void reqProtocol(AppCompatActivity context, OnResultListener<ProtocolAndQuestion> onResultListener) {
        RequestWrapper.reqServer(context, null, "15008001", "0.1", true, onResultListener);
    }

    /**
     * sendId is the identifier MobileModifyActivity saved from the preceding reqVerifyCode result.
     * newMobile and idCard are the current values from the form.
     */
    public void reqSubmitVerifyCode(final Context context, String sendId,String code, String newMobileNo, String idCardNo, OnResultListener<SuccessNoneBean> onResultListener) {
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("sendId", sendId);
        dataMap.put("code", code);
        dataMap.put("newMobile", newMobileNo);
        dataMap.put("idCard", idCardNo);
        RequestWrapper.reqServer(context, dataMap, "15006002", "0.1", true, onResultListener);
    }


}
