/*
 * Builds the parameter maps for the box-opening screen's server calls and passes each to
 * RequestWrapper with a request code, the version string "0.1" and the caller's listener, which
 * receives the typed result. Calls that carry location read longitude, latitude and address
 * through SpUtils under sp_lon, sp_lat and sp_address, so whatever was last stored there is sent.
 * The model keeps no state of its own. Lock lookup and open requests both deliver a BoxOpenLock,
 * and the ShoppingOrderInfo returned by the confirm-and-pay call is the same type that
 * reqConfirmPayResult reads its order fields from.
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

public class NewOpenDockerModel implements IModelDelegate {

    /**
     * 开锁器上传开锁状态（包括开锁和关锁）
     *
     * @param context
     * @param lockId
     * @param packageNo
     * @param state
     * @param listener
     */
    public void openBoxUpload(Context context, String lockId,String packageNo, OpenState state, OnResultListener<SuccessNoneBean> listener) {
        String lon = SpUtils.getString(context, "sp_lon");
        String lat = SpUtils.getString(context, "sp_lat");
        String place = SpUtils.getString(context, "sp_address");

        // Initial capacity 16 equals the HashMap default; the seven entries fit without resizing
        // at the default load factor.
        Map<String, String> params = new HashMap<>(16);
        // The lock id goes under boxId here, while the lookup and open requests send the lock
        // under lockNo; packageNo travels as deviceId in both this call and reqOpenBox.
        params.put("boxId", lockId);
        params.put("deviceId", packageNo);
        params.put("lat", lat);
        params.put("lon", lon);
        params.put("place", place);
        // openType is always PACKAGE for this upload, whatever the state; state must be non-null
        // because toString is called on it.
        params.put("openType", OpenType.PACKAGE.toString());
        params.put("state", state.toString());
        RequestWrapper.reqServer(context,params,"15011002","0.1",true,listener);
    }

    /**
     * 确认取件或者发票申请
     * @param context
     * @param info
     * @param payResult
     * @param listener
     */
    public void reqConfirmPayResult(Context context,ShoppingOrderInfo info,String payResult,OnResultListener<SuccessNoneBean> listener) {
        Map<String, String> params = new HashMap<>();
        // Every order field is read from info, so info must be non-null; payType and tradeType are
        // copied as they are.
        params.put("payType", info.getPayType());
        // The raw payment result is never sent as is, only in its Base64.encode form under
        // resultInfo.
        params.put("resultInfo", Base64.encode(payResult));
        params.put("orderNo", info.getOrderNo());
        params.put("payAmt", String.valueOf(info.getPayAmt()));
        params.put("recordId", String.valueOf(info.getRecordId()));
        params.put("tradeType", info.getTradeType());

        // The progress variant also passes the loading text shown in the call, plus two flags
        // whose handling lies in RequestWrapper.
        RequestWrapper.reqServerShowProgress(context, params, "15002007", "0.1", true, "加载中...", false, listener);
    }

    /**
     * 确认订单并支付
     *
     * @param context
     * @param orderNo
     * @param type
     * @param listener
     */
    public void reqFastOutStoreConfirmAndPay(Context context, String orderNo, PayType type, OnResultListener<ShoppingOrderInfo> listener) {
        Map<String, String> params = new HashMap<>();
        params.put("orderNo", orderNo);
        // The pay type is sent through toString, so type must be non-null.
        params.put("payType", type.toString());

        RequestWrapper.reqServer(context, params, "15007011", "0.1", true, listener);
    }

    /**
     * 根据锁id查询开锁器信息
     * @param context
     * @param lockNo
     * @param listener
     */
    public void reqGetBoxInfo(Context context, String lockNo,OnResultListener<BoxOpenLock> listener) {
        Map<String, String> params = new HashMap<>(16);
        params.put("lockNo", lockNo);

        RequestWrapper.reqServerShowProgress(context, params, "15009109", "0.1", true, "加载中..", false, listener);
    }

    /**
     * 开锁申请
     * @param context
     * @param lockNo
     * @param packageNo
     * @param listener
     */
    public void reqOpenBox(Context context, String lockNo,String packageNo, OnResultListener<BoxOpenLock> listener) {
        // Uses the same deviceId key as openBoxUpload, but here the lock travels as lockNo.
        Map<String, String> params = new HashMap<>(16);
        params.put("lockNo", lockNo);
        params.put("deviceId", packageNo);

        RequestWrapper.reqServerShowProgress(context, params, "15011001", "0.1", true, "加载中..", false, listener);
    }

    /**
     * Sends only the stored location, with no order or lock data; the answer arrives as
     * MakeAppointInfo.
     */
    public void reqPayWay(Context context, OnResultListener<MakeAppointInfo> onResultListener) {
        String lon = SpUtils.getString(context, "sp_lon");
        String lat = SpUtils.getString(context, "sp_lat");
        String place = SpUtils.getString(context, "sp_address");

        Map<String, String> params = new HashMap<>();
        params.put("lon", lon);
        params.put("lat", lat);
        params.put("place", place);

        RequestWrapper.reqServerShowProgress(context, params, "15007003", "0.1", true, "加载中...", false, onResultListener);
    }
}
