/*
 * Wraps the server calls of the appointment detail page. Each method fills a parameter map and
 * passes it to RequestWrapper.reqServerShowProgress with a service code, version "0.1", a progress
 * message and the caller's listener. That listener then receives either the parsed bean or a
 * failure message.
 */
package com.weldatra.moonlargebox.app.mybox.appointment;

import android.support.v7.app.AppCompatActivity;

import com.weldatra.http.none.SuccessNoneBean;
import com.weldatra.moonlargebox.entity.CancelReason;
import com.weldatra.moonlargebox.entity.SubscribeNetStation;
import com.weldatra.moonlargebox.utils.OnResultListener;
import com.weldatra.moonlargebox.utils.RequestWrapper;
import com.weldatra.mvp.model.IModelDelegate;

import java.util.HashMap;
import java.util.Map;

/**
 * 预约成功
 */
public class MakeBoxAppointmentSuccessModel implements IModelDelegate {
    /**
     * 获取取消理由表
     *
     * @param activity AppCompatActivity
     * @param listener OnResultListener<CancelReason>
     */
    public void getCancelReason(final AppCompatActivity activity, OnResultListener<CancelReason> listener) {
        // No parameters are sent; the result is a CancelReason whose contents fill the cancel
        // dialog.
        Map<String, String> params = new HashMap<>(16);
        RequestWrapper.reqServerShowProgress(activity, params, "15007007", "0.1", true, "加载中...", false, listener);
    }

    /**
     * 取消取件
     *
     * @param activity AppCompatActivity
     * @param listener OnResultListener<SuccessNoneBean>
     */
    public void reqCancelMakeAppointmentOrder(final AppCompatActivity activity, OnResultListener<SuccessNoneBean> listener) {
        RequestWrapper.reqServerShowProgress(activity, null, "15007006",
                "0.1", true, "取消中...", false, listener);
    }

    /**
     * 获取取件结果
     *
     * @param activity AppCompatActivity
     * @param listener OnResultListener<SubscribeNetStation>
     */
    public void reqMakeAppointmentResult(final AppCompatActivity activity, String orderId, OnResultListener<SubscribeNetStation> listener) {
        Map<String, String> params = new HashMap<>();
        // The order id from the activity's intent is the only parameter.
        params.put("orderId", orderId);
        RequestWrapper.reqServerShowProgress(activity, params, "15007005", "0.1", true, "加载中...", false, listener);
    }
    /**
     * Sends only the chosen reason text, under "reason"; the activity calls this from
     * cancelCollect after checking that the reason is non-empty.
     */
    public void cancel(final AppCompatActivity activity, String content, OnResultListener<SuccessNoneBean> listener) {
        Map<String, String> params = new HashMap<>(16);
        params.put("reason", content);
        RequestWrapper.reqServerShowProgress(activity, params, "15007006", "0.1", true, "加载中...", false, listener);
    }
}
