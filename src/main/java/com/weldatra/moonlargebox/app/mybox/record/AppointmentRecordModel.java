/*
 * Builds the parameter maps for the appointment-record requests and passes them to RequestWrapper
 * with fixed string arguments and "0.1". The record list and confirm-receipt calls use reqServer.
 * Fetching cancel reasons and cancelling use reqServerShowProgress, which shows "加载中..." text.
 */
package com.weldatra.moonlargebox.app.mybox.record;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import com.weldatra.http.none.SuccessNoneBean;
import com.weldatra.http.response.PagesBean;
import com.weldatra.moonlargebox.entity.AppointmentRecord;
import com.weldatra.moonlargebox.entity.CancelReason;
import com.weldatra.moonlargebox.utils.OnResultListener;
import com.weldatra.moonlargebox.utils.RequestWrapper;
import com.weldatra.mvp.model.IModelDelegate;

import java.util.HashMap;
import java.util.Map;

public class AppointmentRecordModel implements IModelDelegate {
    public void reqAppointmentRecord(final Context context, final int page, final OnResultListener<PagesBean<AppointmentRecord>> listener) {
        Map<String, String> params = new HashMap<>(16);
        // The page size is fixed at 10, and every value is sent as a string.
        params.put("pageSize", "10");
        params.put("page", String.valueOf(page));
        RequestWrapper.reqServer(context, params, "15007013", "0.1", true, listener);
    }

    public void getCancelReason(final AppCompatActivity context, final OnResultListener<CancelReason> onResultListener) {
        Map<String, String> params = new HashMap<>(16);
        // Sends no parameters; only the progress text and flags differ from the other calls.
        RequestWrapper.reqServerShowProgress(context, params, "15007007", "0.1", true, "加载中...", false, onResultListener);
    }

    public void cancel(final AppCompatActivity context, String reasonStr, String orderId, final OnResultListener<SuccessNoneBean> onResultListener) {
        Map<String, String> params = new HashMap<>(16);
        // The reason is the text of the chosen item, and the order id is the record's id.
        params.put("reason", reasonStr);
        params.put("orderId", orderId);
        RequestWrapper.reqServerShowProgress(context, params, "15007006", "0.1", true, "加载中...", false, onResultListener);
    }

    public void reqConfirmReceipt(AppCompatActivity context, String orderId, final OnResultListener<String> onResultListener) {
        Map<String, String> params = new HashMap<>();
        // Sends only the order id; the response is delivered as a plain string.
        params.put("orderId", orderId);
        RequestWrapper.reqServer(context, params, "15011020", "0.1", true, onResultListener);
    }
}
