/*
 * Turns each page action into a server call. Each method builds a parameter map and hands it to
 * RequestWrapper with an operation code and the version "0.1", and the answer returns through the
 * caller's OnResultListener. Location values come from SharedPreferences and are sent as stored.
 */
package com.weldatra.moonlargebox.app.main.fragment;

import android.content.Context;

import com.weldatra.basics.utils.SpUtils;
import com.weldatra.moonlargebox.entity.AccountInfo;
import com.weldatra.moonlargebox.entity.StatisticsInfo;
import com.weldatra.moonlargebox.entity.StoreInfo;
import com.weldatra.moonlargebox.utils.OnResultListener;
import com.weldatra.moonlargebox.utils.RequestWrapper;
import com.weldatra.mvp.model.IModelDelegate;

import java.util.HashMap;
import java.util.Map;

public class MyModel implements IModelDelegate {

    /**
     * Sends the saved longitude, latitude and address strings. The true branch shows a loading
     * dialog; the first load uses it, while pull and bus refreshes pass false.
     */
    public void reqAccountInfo(Context context, boolean isShowProgress, OnResultListener<AccountInfo> resultListener) {
        String lon = SpUtils.getString(context, "sp_lon");
        String lat = SpUtils.getString(context, "sp_lat");
        String place = SpUtils.getString(context, "sp_address");
        Map<String, String> params = new HashMap<>();
        params.put("lon", lon);
        params.put("lat", lat);
        params.put("place", place);
        if (isShowProgress) {
            RequestWrapper.reqServerShowProgress(context, params, "15001004", "0.1", true, "加载中...", false, resultListener);
        } else {
            RequestWrapper.reqServer(context, params, "15001004", "0.1", true, resultListener);
        }
    }

    /**
     * The input goes under the mobile key whether the user typed a store code or a phone number.
     */
    public void reqInquireAboutStores(Context context, String input, OnResultListener<StoreInfo> resultListener) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", input);
        RequestWrapper.reqServerShowProgress(context, params, "15001015", "0.1", true, "请求中...", false, resultListener);
    }

    /**
     * Binding sends the charge person's phone from the looked-up store, also under mobile, without
     * a progress dialog.
     */
    public void reqModifyStore(Context context, String chargePersonPhone, OnResultListener<String> resultListener) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", chargePersonPhone);
        RequestWrapper.reqServer(context, params, "15001014", "0.1", true, resultListener);
    }

    public void reqMyDataStatistics(Context context, OnResultListener<StatisticsInfo> resultListener) {
        // No parameters are needed, so null is passed in place of a map.
        RequestWrapper.reqServer(context, null, "15012001", "0.1", true, resultListener);
    }
}
