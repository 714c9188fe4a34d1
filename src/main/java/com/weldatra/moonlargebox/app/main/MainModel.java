/*
 * Builds the parameters for three main-screen server calls and passes them to RequestWrapper with
 * a request code and version "0.1". The account call sends the location that MainActivity saved,
 * while the store lookup and the store binding each send a single "mobile" value. Only the account
 * call lets its caller choose whether a progress dialog is shown; the lookup always shows one and
 * the binding never does.
 */
package com.weldatra.moonlargebox.app.main;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import com.weldatra.basics.utils.SpUtils;
import com.weldatra.moonlargebox.entity.AccountInfo;
import com.weldatra.moonlargebox.entity.StoreInfo;
import com.weldatra.moonlargebox.utils.OnResultListener;
import com.weldatra.moonlargebox.utils.RequestWrapper;
import com.weldatra.mvp.model.IModelDelegate;

import java.util.HashMap;
import java.util.Map;

public class MainModel implements IModelDelegate {
    /**
     * 获取账户信息
     *
     * @param context        context
     * @param onResultListener result callback
     */
    public void reqAccountInfo(final Context context, boolean isShowProgress, final OnResultListener<AccountInfo> onResultListener) {
        // Coordinates and address are the strings onLocationChanged saved, so before the first
        // successful fix they are whatever SpUtils.getString returns for a missing key.
        final Map<String, String> params = new HashMap<>();
        String lon = SpUtils.getString(context, "sp_lon");
        String lat = SpUtils.getString(context, "sp_lat");
        String address = SpUtils.getString(context, "sp_address");
        params.put("lon", lon);
        params.put("lat", lat);
        params.put("place", address);
        // The two branches send the same request and differ only in the progress dialog with its
        // "加载中..." text.
        if (isShowProgress) {
            RequestWrapper.reqServerShowProgress(context, params, "15001004", "0.1", true, "加载中...", false, onResultListener);
        } else {
            RequestWrapper.reqServer(context, params, "15001004", "0.1", true, onResultListener);
        }
    }

    /**
     * 获取门店信息
     *
     * @param activity       activity
     * @param data        请求参数1（门店代码或负责人手机号）
     * @param onResultListener    result callback
     */
    public void reqInquireAboutStores(final AppCompatActivity activity, String data, OnResultListener<StoreInfo> onResultListener) {
        final Map<String, String> params = new HashMap<>();
        // The "mobile" key carries whatever the user typed, whether that is a store code or a
        // phone number.
        params.put("mobile", data);
        RequestWrapper.reqServerShowProgress(activity, params, "15001015", "0.1", true, "请求中...", false, onResultListener);
    }

    /**
     * 确认门店信息 （绑定门店）
     *
     * @param activity       activity
     * @param data        请求参数1（负责人手机号）
     * @param onResultListener    result callback
     */
    public void reqModifyStore(final AppCompatActivity activity, String data, OnResultListener<String> onResultListener) {
        final Map<String, String> params = new HashMap<>();
        params.put("mobile", data);
        // Unlike the lookup, this call shows no progress dialog while the bind is in flight.
        RequestWrapper.reqServer(activity, params, "15001014", "0.1", true, onResultListener);
    }
}
