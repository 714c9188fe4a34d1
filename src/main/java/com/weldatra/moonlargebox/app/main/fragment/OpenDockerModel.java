/*
 * Builds the parameter maps for the box-opening and payment requests and sends each through
 * RequestWrapper, which reports the outcome to the given OnResultListener. Location values are
 * read from the shared preference keys sp_lon, sp_lat and sp_address, so they reflect whatever was
 * last stored there. The reqServerShowProgress variants also pass a progress message, "加载中...", to
 * the wrapper. The methods share no state and can be called in any order.
 */
package com.weldatra.moonlargebox.app.main.fragment;

import android.content.Context;

import com.weldatra.basics.utils.SpUtils;
import com.weldatra.bluetooth.OpenState;
import com.weldatra.http.none.SuccessNoneBean;
import com.weldatra.moonlargebox.entity.BoxOpenLock;
import com.weldatra.moonlargebox.entity.MakeAppointInfo;
import com.weldatra.moonlargebox.entity.OpenType;
import com.weldatra.moonlargebox.entity.PayType;
import com.weldatra.moonlargebox.entity.ShoppingOrderInfo;
import com.weldatra.moonlargebox.utils.Base64;
import com.weldatra.moonlargebox.utils.OnResultListener;
import com.weldatra.moonlargebox.utils.RequestWrapper;
import com.weldatra.mvp.model.IModelDelegate;

import java.util.HashMap;
import java.util.Map;

public class OpenDockerModel implements IModelDelegate {
    /**
     * Reports the result of opening a box. The box number is sent as boxId, the open type is
     * always PACKAGE, and state is the toString() form of openState.
     */
    public void openBoxUpload(Context context, String lockNo, String currentDeviceId, OpenState openState,
                              OnResultListener<SuccessNoneBean> listener) {
        // Read from preferences rather than passed in, so the values sent are whatever location
        // was stored last.
        String curLon = SpUtils.getString(context, "sp_lon");
        String curLat = SpUtils.getString(context, "sp_lat");
        String address = SpUtils.getString(context, "sp_address");
        // 16 is only the initial capacity of the map. It puts no limit on the number of
        // parameters.
        Map<String, String> params = new HashMap<>(16);
        params.put("boxId", lockNo);
        params.put("deviceId", currentDeviceId);
        params.put("lat", curLat);
        params.put("lon", curLon);
        params.put("place", address);
        params.put("openType", OpenType.PACKAGE.toString());
        params.put("state", openState.toString());
        RequestWrapper.reqServer(context, params, "15011002", "0.1", true, listener);
    }

    //确认支付结果，支付结果信息以Base64编码上传
    public void reqConfirmPayResult(Context context, ShoppingOrderInfo result, String resultInfo, OnResultListener<SuccessNoneBean> listener) {
        // The order fields are copied from the result. payAmt and recordId are turned into strings
        // with String.valueOf.
        Map<String, String> params = new HashMap<>();
        params.put("payType", result.getPayType());
        params.put("resultInfo", Base64.encode(resultInfo));
        params.put("orderNo", result.getOrderNo());
        params.put("payAmt", String.valueOf(result.getPayAmt()));
        params.put("recordId", String.valueOf(result.getRecordId()));
        params.put("tradeType", result.getTradeType());
        RequestWrapper.reqServerShowProgress(context, params, "15002007",
                "0.1", true, "加载中...", false, listener);
    }

    /**
     * The code argument is sent as orderNo, and the payment type is sent as its toString() form.
     */
    public void reqFastOutStoreConfirmAndPay(Context context, String code, PayType payType, OnResultListener<ShoppingOrderInfo> listener) {
        Map<String, String> params = new HashMap<>();
        params.put("orderNo", code);
        params.put("payType", payType.toString());
        RequestWrapper.reqServer(context, params, "15007011", "0.1", true, listener);
    }

    /**
     * The box number is sent under the key lockNo, while openBoxUpload uses boxId for the same
     * kind of value.
     */
    public void reqOpenBox(Context context, String boxNo, String currentDeviceId, OnResultListener<BoxOpenLock> listener) {
        Map<String, String> params = new HashMap<>(16);
        params.put("lockNo", boxNo);
        params.put("deviceId", currentDeviceId);
        RequestWrapper.reqServerShowProgress(context, params, "15011001", "0.1", true, "加载中..", false,listener);
    }

    /**
     * Sends only the stored location, and the server's answer arrives as MakeAppointInfo.
     */
    public void reqPayWay(Context context,OnResultListener<MakeAppointInfo> listener) {
        String lon = SpUtils.getString(context, "sp_lon");
        String lat = SpUtils.getString(context, "sp_lat");
        String address = SpUtils.getString(context, "sp_address");
        Map<String, String> params = new HashMap<>();
        params.put("lon", lon);
        params.put("lat", lat);
        params.put("place", address);
        RequestWrapper.reqServerShowProgress(context, params, "15007003", "0.1", true, "加载中...", false, listener);
    }
}
