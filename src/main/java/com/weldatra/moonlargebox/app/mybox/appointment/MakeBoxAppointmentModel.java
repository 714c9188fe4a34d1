/*
 * Builds the request parameters for the appointment flow: appointment info at a location, nearby
 * stations, a saved address, price calculation, order submission, payment confirmation and
 * cancellation. Each method turns its arguments into string entries of a fresh map and hands it,
 * with a request code, to RequestWrapper, whose listener then gets the result or a failure
 * message. The class holds no fields, so the methods share no state and may be called in any
 * order.
 */
package com.weldatra.moonlargebox.app.mybox.appointment;

import android.support.v7.app.AppCompatActivity;

import com.weldatra.http.none.SuccessNoneBean;
import com.weldatra.moonlargebox.entity.Address;
import com.weldatra.moonlargebox.entity.MakeAppointInfo;
import com.weldatra.moonlargebox.entity.NetInfo;
import com.weldatra.moonlargebox.entity.PayType;
import com.weldatra.moonlargebox.entity.ShoppingOrderInfo;
import com.weldatra.moonlargebox.utils.Base64;
import com.weldatra.moonlargebox.utils.OnResultListener;
import com.weldatra.moonlargebox.utils.RequestWrapper;
import com.weldatra.mvp.model.IModelDelegate;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class MakeBoxAppointmentModel implements IModelDelegate {

    /**
     * 预约信息
     */
    public void reqMakeAppointInfo(AppCompatActivity context, double lon, double lat, String address,
                                   OnResultListener<MakeAppointInfo> resultListener) {
        Map<String, String> params = new HashMap<>();
        // Doubles become text with String.valueOf, so 116.4 is sent as "116.4".
        params.put("lon", String.valueOf(lon));
        params.put("lat", String.valueOf(lat));
        params.put("place", address);
        RequestWrapper.reqServerShowProgress(context, params, "15007003", "0.1", true, "加载中...", false, resultListener);
    }

    /**
     * 预约订单信息
     */
    public void reqMakeAppointOrderInfo(AppCompatActivity context, String items, int totalNum, BigDecimal totalPrice, PayType payType, int netId,
                                        String couponId, String receiveAddress, String receiveLat, String receiveLon,
                                        String receiverName, String receiverMobile, String memo, String contactId,
                                        OnResultListener<ShoppingOrderInfo> resultListener) {
        Map<String, String> params = new HashMap<>();
        params.put("totalNum", String.valueOf(totalNum));
        // BigDecimal.toString keeps the scale, so 12.50 is sent as "12.50", not "12.5".
        params.put("totalPrice", totalPrice.toString());
        // payType is sent as whatever PayType.toString returns.
        params.put("payType", payType.toString());
        params.put("netId", String.valueOf(netId));
        params.put("items", items);
        // HashMap accepts null values, so a null coupon, memo or receiver field still adds its key
        // with a null value.
        params.put("couponId", couponId);
        params.put("receiveAddress", receiveAddress);
        params.put("receiveLat", receiveLat);
        params.put("receiveLon", receiveLon);
        params.put("receiverName", receiverName);
        params.put("receiverMobile", receiverMobile);
        params.put("memo", memo);
        params.put("contactId", contactId);
        // reqMakeAppointOrderInfoZero sends the same keys under a different request code, so the
        // two key lists must be kept in step.
        RequestWrapper.reqServerShowProgress(context, params, "15007004", "0.1", true, "预约中...", false,resultListener);
    }

    /**
     * 0元单提交服务器
     */
    public void reqMakeAppointOrderInfoZero(AppCompatActivity context, String items, int totalNum,
                                            BigDecimal totalPrice, PayType payType, int netId, String couponId,
                                            String receiveAddress, String receiveLat, String receiveLon,
                                            String receiverName, String receiverMobile, String memo, String contactId,
                                            OnResultListener<ShoppingOrderInfo> resultListener) {
        Map<String, String> params = new HashMap<>();
        params.put("totalNum", String.valueOf(totalNum));
        params.put("totalPrice", totalPrice.toString());
        params.put("payType", payType.toString());
        params.put("netId", String.valueOf(netId));
        params.put("items", items);
        params.put("couponId", couponId);
        params.put("receiveAddress", receiveAddress);
        params.put("receiveLat", receiveLat);
        params.put("receiveLon", receiveLon);
        params.put("receiverName", receiverName);
        params.put("receiverMobile", receiverMobile);
        params.put("memo", memo);
        params.put("contactId", contactId);
        // Differs from reqMakeAppointOrderInfo only in this request code and nothing else.
        RequestWrapper.reqServerShowProgress(context, params, "15007012", "0.1", true, "预约中...", false,resultListener);
    }

    /**
     * 网点选择
     */
    public void reqNetList(AppCompatActivity context, double lat,double lon,
                           OnResultListener<NetInfo> resultListener) {
        Map<String, String> params = new HashMap<>();
        // Parameters take lat before lon here, the reverse of reqMakeAppointInfo, so callers must
        // pass them in this order.
        params.put("lat", String.valueOf(lat));
        params.put("lon", String.valueOf(lon));
        // Uses reqServer, which takes no loading message, unlike the methods above that pass one.
        RequestWrapper.reqServer(context, params, "15000003", "0.1", true, resultListener);
    }
    /**
     * 获取地址信息
     */
    public void reqAddressInfo(AppCompatActivity context,String id,
                               OnResultListener<Address> resultListener) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        RequestWrapper.reqServer(context, params, "15011013", "0.1", true, resultListener);
    }

    /**
     * 计算价格
     */
    public void reqCalculatePrice(AppCompatActivity context, String items,String couponId,int num,BigDecimal totalPrice,PayType payType,int netId,
                                  OnResultListener<ShoppingOrderInfo> resultListener) {
        Map<String, String> params = new HashMap<>();
        // The count is sent as totalNum even though the argument is named num.
        params.put("totalNum", String.valueOf(num));
        params.put("totalPrice", totalPrice.toString());
        params.put("payType", payType.toString());
        params.put("netId", String.valueOf(netId));
        params.put("items", items);
        // Sends only the pricing fields of an order, without receiver, memo or contact data.
        params.put("couponId", couponId);
        RequestWrapper.reqServerShowProgress(context, params, "15007008", "0.1", true, "计算中...", false,resultListener);
    }

    /**
     * 确认支付结果
     */
    public void reqConfirmPayResult(AppCompatActivity context, ShoppingOrderInfo orderInfo, String resultInfo,
                                    OnResultListener<SuccessNoneBean> resultListener) {
        Map<String, String> params = new HashMap<>();
        params.put("payType", orderInfo.getPayType());
        // resultInfo goes through the app's Base64.encode before sending; the other fields come
        // straight from the order info.
        params.put("resultInfo", Base64.encode(resultInfo));
        params.put("orderNo", orderInfo.getOrderNo());
        // Numeric order values are turned into text with String.valueOf.
        params.put("payAmt", String.valueOf(orderInfo.getPayAmt()));
        params.put("recordId", String.valueOf(orderInfo.getRecordId()));
        params.put("tradeType", orderInfo.getTradeType());
        RequestWrapper.reqServerShowProgress(context, params, "15002007", "0.1", true, "加载中...", false,resultListener);
    }

    /**
     * 取消预约
     */
    public void cancel(AppCompatActivity context, String reason,String orderNo,OnResultListener<SuccessNoneBean> resultListener) {
        Map<String, String> requestMap = new HashMap<>(16);
        // Unlike CancelSubscribeModel.cancel, this version also sends the order number and uses
        // reqServer without a loading message.
        requestMap.put("reason", reason);
        requestMap.put("orderNo", orderNo);
        RequestWrapper.reqServer(context, requestMap, "15007006", "0.1", true,resultListener);
    }
}
