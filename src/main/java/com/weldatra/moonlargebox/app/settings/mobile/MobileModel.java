/*
 * Builds the parameter maps for the two phone-change requests and passes them to RequestWrapper
 * together with the caller's OnResultListener. reqVerifyCode shows a progress message while it
 * waits; reqSubmitVerifyCode does not.
 */
package com.weldatra.moonlargebox.app.settings.mobile;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import com.weldatra.http.none.SuccessNoneBean;
import com.weldatra.moonlargebox.utils.OnResultListener;
import com.weldatra.moonlargebox.utils.RequestWrapper;
import com.weldatra.mvp.model.IModelDelegate;

import java.util.HashMap;
import java.util.Map;

public class MobileModel implements IModelDelegate {

    /**
     * sendId links this submit to the code request. MobileActivity passes the value it saved from
     * reqVerifyCode's result.
     */
    public void reqSubmitVerifyCode(final Context context, String sendId, String code, String newMobileNo, String idCardNo, OnResultListener<SuccessNoneBean> onResultListener) {
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("sendId", sendId);
        dataMap.put("code", code);
        dataMap.put("newMobile", newMobileNo);
        dataMap.put("idCard", idCardNo);
        RequestWrapper.reqServer(context, dataMap, "15006002", "0.1", true, onResultListener);
    }

    /**
     * The listener is raw-typed, so no result type is checked here. MobileActivity passes an
     * OnResultListener<VerifyCode>.
     */
    public void reqVerifyCode(AppCompatActivity context, String idCardNo, String mobile, OnResultListener onResultListener) {
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("idCard", idCardNo);
        dataMap.put("newMobile", mobile);
        RequestWrapper.reqServerShowProgress(context, dataMap, "15006003", "0.1", true, "请求中...", false, onResultListener);
    }
}
