/*
 * Turns the inputs of the SMS step into string parameter maps and passes them to RequestWrapper,
 * together with a service code and the version "0.1". Results go straight back to the caller's
 * listener.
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

public class MobileModifySmsModel implements IModelDelegate {
    /**
     * Puts the keys sendId, code, newMobile and idCard. HashMap accepts null values, so a missing
     * intent extra reaches the request as a null entry.
     */
    public void reqSubmitVerifyCode(final Context context, String sendId, String code, String newMobile, String idCard, final OnResultListener<SuccessNoneBean> resultListener) {
        Map<String, String> params = new HashMap<>();
        params.put("sendId", sendId);
        params.put("code", code);
        params.put("newMobile", newMobile);
        params.put("idCard", idCard);

        // Uses the plain reqServer call, with no progress text passed, unlike the code request
        // below.
        RequestWrapper.reqServer(context, params, "15006002", "0.1", true, resultListener);
    }

    /**
     * The listener is a raw OnResultListener, so the VerifyCode result the activity expects is not
     * type-checked here.
     */
    public void reqVerifyCode(final AppCompatActivity ac, String idCard, String newMobile, final OnResultListener resultListener) {
        Map<String, String> params = new HashMap<>();
        params.put("idCard", idCard);
        params.put("newMobile", newMobile);

        // Uses the progress variant and passes "请求中..." as the text shown while the send-code
        // request is in flight.
        RequestWrapper.reqServerShowProgress(ac, params, "15006003", "0.1", true, "请求中...", false, resultListener);
    }
}
