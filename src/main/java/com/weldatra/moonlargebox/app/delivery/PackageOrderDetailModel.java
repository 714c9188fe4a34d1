/*
 * Builds the request parameters for the order detail screen's server calls and sends each through
 * RequestWrapper.reqServerShowProgress, with a fixed service code, version "0.1" and a progress
 * message. It keeps no state: each call makes a new map, and the response or error reaches the
 * caller's OnResultListener.
 */
package com.weldatra.moonlargebox.app.delivery;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import com.weldatra.http.none.SuccessNoneBean;
import com.weldatra.moonlargebox.entity.MakeAppointInfo;
import com.weldatra.moonlargebox.entity.PackageOrderDetail;
import com.weldatra.moonlargebox.entity.ShoppingOrderInfo;
import com.weldatra.moonlargebox.utils.Base64;
import com.weldatra.moonlargebox.utils.OnResultListener;
import com.weldatra.moonlargebox.utils.RequestWrapper;
import com.weldatra.mvp.model.IModelDelegate;

import java.util.HashMap;
import java.util.Map;

public class PackageOrderDetailModel implements IModelDelegate {
    public void getDatas(Context context, String recordId, OnResultListener<PackageOrderDetail> onResultListener) {
        Map<String, String> map = new HashMap<>();
        map.put("recordId", recordId);
        RequestWrapper.reqServerShowProgress(
                context, map, "15007010",
                "0.1", true, "加载中...", false, onResultListener);
    }

    public void getPayWay(AppCompatActivity activity, String lon, String lat, String address, OnResultListener<MakeAppointInfo> onResultListener) {
        Map<String, String> map = new HashMap<>();
        // String.valueOf on a null String gives the text "null", so missing stored coordinates are
        // still sent.
        map.put("lon", String.valueOf(lon));
        map.put("lat", String.valueOf(lat));
        map.put("place", address);
        RequestWrapper.reqServerShowProgress(
                activity, map, "15007003", "0.1",
                true, "获取中...", false, onResultListener);
    }

    public void cancelOrder(AppCompatActivity activity, String reason, String orderNo, OnResultListener<SuccessNoneBean> onResultListener) {
        Map<String, String> map = new HashMap<>(16);
        // The reason is sent as given; the detail screen passes an empty string.
        map.put("reason", reason);
        map.put("orderNo", orderNo);
        RequestWrapper.reqServerShowProgress(
                activity,
                map,
                "15007006",
                "0.1", true,
                "取消中...", false,
                onResultListener);
    }

    public void confirmReceived(AppCompatActivity activity, String orderId, OnResultListener<SuccessNoneBean> onResultListener) {
        Map<String, String> map = new HashMap<>(16);
        map.put("orderId", orderId);
        RequestWrapper.reqServerShowProgress(
                activity,
                map,
                "15011020",
                "0.1", true,
                "确认中...", false,
                onResultListener);
    }

    public void getOrderInfo(AppCompatActivity activity, String orderNo, String amt, String payType, OnResultListener<ShoppingOrderInfo> onResultListener) {
        Map<String, String> map = new HashMap<>();
        map.put("orderNo", orderNo);
        map.put("amt", amt);
        // An empty payType marks the free-order request made by the detail screen.
        map.put("payType", payType);
        RequestWrapper.reqServerShowProgress(
                activity, map,
                "15007014",
                "0.1", true, "获取中...", false, onResultListener);
    }

    public void getConfirmPayResult(AppCompatActivity activity, ShoppingOrderInfo orderInfo, String resultInfo, OnResultListener<SuccessNoneBean> onResultListener) {
        Map<String, String> map = new HashMap<>();
        map.put("payType", orderInfo.getPayType());
        // The result text is Base64-encoded before sending; after a WeChat success it is "0".
        map.put("resultInfo", Base64.encode(resultInfo));
        map.put("orderNo", orderInfo.getOrderNo());
        // String.valueOf turns pay amount and record id into text, so a null object value is sent
        // as "null".
        map.put("payAmt", String.valueOf(orderInfo.getPayAmt()));
        map.put("recordId", String.valueOf(orderInfo.getRecordId()));
        map.put("tradeType", orderInfo.getTradeType());
        RequestWrapper.reqServerShowProgress(activity,
                map, "15002007", "0.1",
                true, "加载中...", false, onResultListener);
    }
}
