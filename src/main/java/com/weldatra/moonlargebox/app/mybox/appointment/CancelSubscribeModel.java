/*
 * Builds the parameter maps for the cancel request, which carries only the reason, and for the
 * reason-list request, which carries none, and sends both through RequestWrapper with a loading
 * message.
 */
package com.weldatra.moonlargebox.app.mybox.appointment;

import android.support.v7.app.AppCompatActivity;

import com.weldatra.http.none.SuccessNoneBean;
import com.weldatra.moonlargebox.entity.CancelReason;
import com.weldatra.moonlargebox.utils.OnResultListener;
import com.weldatra.moonlargebox.utils.RequestWrapper;
import com.weldatra.mvp.model.IModelDelegate;

import java.util.HashMap;
import java.util.Map;

public class CancelSubscribeModel implements IModelDelegate {

    public void cancel(AppCompatActivity context, String reason, OnResultListener<SuccessNoneBean> resultListener) {
        Map<String, String> requestMap = new HashMap<>(16);
        // Same request code as MakeBoxAppointmentModel.cancel, but no order number is sent here.
        requestMap.put("reason", reason);
        RequestWrapper.reqServerShowProgress(context, requestMap, "15007006", "0.1", true, "加载中...", false,resultListener);
    }
    public void getCancelReason(AppCompatActivity context, OnResultListener<CancelReason> resultListener) {
        Map<String, String> requestMap = new HashMap<>(16);
        RequestWrapper.reqServerShowProgress(context, requestMap, "15007007", "0.1", true, "加载中...", false,resultListener);
    }
}
