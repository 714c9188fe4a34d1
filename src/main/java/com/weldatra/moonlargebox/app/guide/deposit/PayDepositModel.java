/*
 * Builds parameter maps for three server requests: create a deposit order, confirm a deposit
 * payment and fetch deposit info. Each is sent through RequestWrapper.reqServerShowProgress with
 * its own code and progress message and the same other arguments. Results go straight to the
 * caller's listener; the model keeps no state.
 */
package com.weldatra.moonlargebox.app.guide.deposit;

import android.support.v7.app.AppCompatActivity;

import com.weldatra.http.none.SuccessNoneBean;
import com.weldatra.moonlargebox.entity.DepositInfo;
import com.weldatra.moonlargebox.entity.PayDeposit;
import com.weldatra.moonlargebox.entity.PayType;
import com.weldatra.moonlargebox.utils.OnResultListener;
import com.weldatra.moonlargebox.utils.RequestWrapper;
import com.weldatra.mvp.model.IModelDelegate;

import java.util.HashMap;
import java.util.Map;

public class PayDepositModel implements IModelDelegate {

    public PayDepositModel() {

    }

    public void reqChargeDeposit(AppCompatActivity activity, PayType payType, String value, final OnResultListener<PayDeposit> listener) {
        Map<String, String> params = new HashMap<>();
        // payType is sent as its toString() text, and depositAmt as the caller's string,
        // unchanged.
        params.put("payType", payType.toString());
        params.put("depositAmt", value);
        RequestWrapper.reqServerShowProgress(activity, params, "15002006", "0.1", true, "创建押金支付订单中...", false, listener);
    }

    public void reqConfirmChargeDeposit(AppCompatActivity activity, PayDeposit payOrder, String resultInfo, OnResultListener<SuccessNoneBean> listener) {

        Map<String, String> params = new HashMap<String, String>(16);
        // Every field except resultInfo comes from the order returned by the create request;
        // toString on payType and tradeType requires both to be non-null.
        params.put("payType", payOrder.payType.toString());
        params.put("resultInfo", resultInfo);
        params.put("orderNo", payOrder.orderNo);
        params.put("payAmt", String.valueOf(payOrder.chargeMoney));
        params.put("recordId", String.valueOf(payOrder.recordId));
        params.put("tradeType", payOrder.tradeType.toString());

        RequestWrapper.reqServerShowProgress(activity, params, "15002007", "0.1", true, "加载中...", false, listener);
    }

    public void reqDepositInfo(AppCompatActivity activity, final OnResultListener<DepositInfo> listener) {

        // Sends null params because this request carries no fields.
        RequestWrapper.reqServerShowProgress(activity, null, "15006001", "0.1", true, "加载中...", false, listener);
    }
}
