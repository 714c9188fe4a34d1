/*
 * Builds request parameter maps for the package order screen and sends each one through
 * RequestWrapper with a fixed service code and version "0.1", handing the reply to the caller's
 * OnResultListener. The list query goes through reqServer with a plain Context. Every other call
 * uses reqServerShowProgress, which takes an activity and a progress message. The methods keep no
 * state, so they can be called in any order.
 */
package com.weldatra.moonlargebox.app.delivery.fragment;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import com.weldatra.http.none.SuccessNoneBean;
import com.weldatra.http.response.PagesBean;
import com.weldatra.moonlargebox.entity.MakeAppointInfo;
import com.weldatra.moonlargebox.entity.PackageOrderListItem;
import com.weldatra.moonlargebox.entity.ShoppingOrderInfo;
import com.weldatra.moonlargebox.utils.Base64;
import com.weldatra.moonlargebox.utils.OnResultListener;
import com.weldatra.moonlargebox.utils.RequestWrapper;
import com.weldatra.mvp.model.IModelDelegate;

import java.util.HashMap;
import java.util.Map;

public class PackageOrderModel implements IModelDelegate {


    /**
     * Asks for one page of ten orders: id is the page number, content the keyword filter and type
     * the order state, all sent as strings.
     */
    public void getDatas(Context context, int id, String content, String type, OnResultListener<PagesBean<PackageOrderListItem>> listener) {
        Map<String, String> params = new HashMap<>();
        params.put("pageSize", "10");
        params.put("page", String.valueOf(id));
        params.put("keyWords", content);
        params.put("state", type);
        RequestWrapper.reqServer(context, params, "15007013", "0.1", true, listener);
    }

    public void cancelOrder(AppCompatActivity activity, String type, String id, OnResultListener<SuccessNoneBean> listener) {
        Map<String, String> params = new HashMap<>(16);
        params.put("reason", type);
        params.put("orderNo", id);
        RequestWrapper.reqServerShowProgress(activity, params, "15007006", "0.1", true, "取消中...", false, listener);
    }

    public void confirmReceived(AppCompatActivity activity, String id, OnResultListener<SuccessNoneBean> listener) {
        Map<String, String> params = new HashMap<>(16);
        params.put("orderId", id);
        RequestWrapper.reqServerShowProgress(activity, params, "15011020", "0.1", true, "确认中...", false, listener);
    }

    public void getOrderInfo(AppCompatActivity activity, String orderNo, String amt, String payType, OnResultListener<ShoppingOrderInfo> listener) {
        Map<String, String> params = new HashMap<>();
        params.put("orderNo", orderNo);
        params.put("amt", amt);
        params.put("payType", payType);
        RequestWrapper.reqServerShowProgress(activity, params, "15007014", "0.1", true, "获取中...", false, listener);
    }

    public void getPayWay(AppCompatActivity activity, String lon, String lat, String addrId, OnResultListener<MakeAppointInfo> listener) {
        Map<String, String> params = new HashMap<>();
        // String.valueOf on a String returns it unchanged, except that a null lon or lat becomes
        // the text "null"; addrId is sent under the key place.
        params.put("lon", String.valueOf(lon));
        params.put("lat", String.valueOf(lat));
        params.put("place", addrId);
        RequestWrapper.reqServerShowProgress(activity, params, "15007003", "0.1", true, "获取中...", false, listener);
    }


    /**
     * Reads payType, orderNo, payAmt, recordId and tradeType from shoppingOrderInfo, so it must
     * not be null; the raw payment result in content is sent Base64-encoded as resultInfo.
     */
    public void getConfirmPayResult(AppCompatActivity activity, ShoppingOrderInfo shoppingOrderInfo, String content, OnResultListener<SuccessNoneBean> listener) {
        Map<String, String> params = new HashMap<>();
        params.put("payType", shoppingOrderInfo.getPayType());
        params.put("resultInfo", Base64.encode(content));
        params.put("orderNo", shoppingOrderInfo.getOrderNo());
        // The numeric amount and record id are turned into strings with String.valueOf.
        params.put("payAmt", String.valueOf(shoppingOrderInfo.getPayAmt()));
        params.put("recordId", String.valueOf(shoppingOrderInfo.getRecordId()));
        params.put("tradeType", shoppingOrderInfo.getTradeType());
        RequestWrapper.reqServerShowProgress(activity, params, "15002007", "0.1", true, "加载中...", false, listener);
    }

}
