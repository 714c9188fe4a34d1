/*
 * Wraps the three recharge server calls: loading charge info, creating an order and confirming a
 * payment. Each call passes a request code, the same "0.1" argument, an optional parameter map and
 * a progress text to RequestWrapper.reqServerShowProgress, which reports back through the given
 * listener.
 */
package com.weldatra.moonlargebox.app.wallet.recharge;

import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.weldatra.http.none.SuccessNoneBean;
import com.weldatra.moonlargebox.entity.ChargeInfo;
import com.weldatra.moonlargebox.entity.PayCharge;
import com.weldatra.moonlargebox.entity.PayType;
import com.weldatra.moonlargebox.utils.Base64;
import com.weldatra.moonlargebox.utils.OnResultListener;
import com.weldatra.moonlargebox.utils.RequestWrapper;
import com.weldatra.mvp.model.IModelDelegate;

import java.util.HashMap;
import java.util.Map;

public class RechargeModel implements IModelDelegate {

    /**
     * Sends a null parameter map.
     */
    public void reqChargeInfo(AppCompatActivity activity, OnResultListener<ChargeInfo> listener) {
        //"加载中..."
        RequestWrapper.reqServerShowProgress(activity, null, "15002008", "0.1", true, "加载中...", false, listener);
    }

    //充值

    public void reqCharge(AppCompatActivity activity, PayType payType, double money, String mealId, OnResultListener<PayCharge> listener) {

        // amt is the double as text, so 30.0 is sent as "30.0". mealId is added only when it is
        // non-empty, so a null id from charge() leaves the key out.
        Map<String, String> map = new HashMap<>(16);
        map.put("payType", payType.toString());
        map.put("amt", String.valueOf(money));
        if (!TextUtils.isEmpty(mealId)) {
            map.put("mealId", mealId);
        }

        //"创建订单..."
        RequestWrapper.reqServerShowProgress(activity, map, "15002009", "0.1", true, "创建订单...", false, listener);
    }

    //确认充值

    public void reqConfirmCharge(AppCompatActivity activity, PayCharge data, String orderInfo, OnResultListener<SuccessNoneBean> listener) {

        // Every value except resultInfo comes from the PayCharge returned by the order request, so
        // data must be non-null; resultInfo is the payment result string, Base64-encoded.
        Map<String, String> map = new HashMap<>(16);
        //充值类型
        map.put("payType", data.payType);
        //支付结果
        map.put("resultInfo", Base64.encode(orderInfo));
        //订单号
        map.put("orderNo", data.orderNo);
        //金额
        map.put("payAmt", String.valueOf(data.payAmt));
        //记录id
        map.put("recordId", String.valueOf(data.recordId));
        //trade_type
        map.put("tradeType", data.tradeType);

        //"加载中..."
        RequestWrapper.reqServerShowProgress(activity, map, "15002007", "0.1", true, "加载中...", false, listener);
    }
}
