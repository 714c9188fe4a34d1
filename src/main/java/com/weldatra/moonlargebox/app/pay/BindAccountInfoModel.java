/*
 * Builds the account-binding requests and sends each through RequestWrapper.reqServerShowProgress,
 * with its own service code, the same "0.1" argument and a progress message. Parameters travel in
 * a string map named header, and the list and pay-type queries pass null instead. Each response
 * reaches the caller through an OnResultListener typed to the expected result, such as PagesBean
 * of BankCard or SupportBanks.
 */
package com.weldatra.moonlargebox.app.pay;

import android.support.v7.app.AppCompatActivity;

import com.weldatra.http.none.SuccessNoneBean;
import com.weldatra.http.response.PagesBean;
import com.weldatra.moonlargebox.entity.BankCard;
import com.weldatra.moonlargebox.entity.BindAccountOrder;
import com.weldatra.moonlargebox.entity.PayType;
import com.weldatra.moonlargebox.entity.SupportBanks;
import com.weldatra.moonlargebox.utils.Base64;
import com.weldatra.moonlargebox.utils.OnResultListener;
import com.weldatra.moonlargebox.utils.RequestWrapper;
import com.weldatra.mvp.model.IModelDelegate;

import java.util.HashMap;
import java.util.Map;

public class BindAccountInfoModel implements IModelDelegate {

    public void reqBindAccount(AppCompatActivity activity, final PayType payType, double fee, OnResultListener<BindAccountOrder> listener) {
        Map<String, String> header = new HashMap<>(16);
        header.put("payType",payType.toString());
        // With the activity's fixed fee, String.valueOf(0.01) sends "0.01".
        header.put("amt",String.valueOf(fee));
        RequestWrapper.reqServerShowProgress(activity, header, "15005012", "0.1", true, "加载中...", false,listener);
    }

    public void reqConfirmPayResult(AppCompatActivity activity, BindAccountOrder bindAccountOrder, String resultInfo, OnResultListener<SuccessNoneBean> listener) {
        Map<String, String> header = new HashMap<>();
        header.put("payType", bindAccountOrder.getPayType());
        // The result string is Base64-encoded before sending. On the WeChat path it is "0", and on
        // the Alipay path it is the Alipay result string. Numeric order fields are sent as their
        // String.valueOf text.
        header.put("resultInfo", Base64.encode(resultInfo));
        header.put("orderNo", bindAccountOrder.getOrderNo());
        header.put("payAmt", String.valueOf(bindAccountOrder.getPayAmt()));
        header.put("recordId", String.valueOf(bindAccountOrder.getRecordId()));
        header.put("tradeType", bindAccountOrder.getTradeType());
        RequestWrapper.reqServerShowProgress(activity, header, "15002007", "0.1", true, "加载中...", false, listener);
    }


    public void reqBindAccountList(AppCompatActivity activity, OnResultListener<PagesBean<BankCard>> listener) {
        RequestWrapper.reqServerShowProgress(activity, null, "15005001", "0.1", true, "加载中...", false, listener);
    }

    public void reqPayTypes(AppCompatActivity activity, OnResultListener<SupportBanks> listener) {
        RequestWrapper.reqServerShowProgress(activity, null, "15005004", "0.1", true, "加载中...", false, listener);
    }

    public void reqUnbindAccount(AppCompatActivity activity, BankCard bankCard, OnResultListener<SuccessNoneBean> listener) {

        Map<String, String> header = new HashMap<>();
        // Reads id and cardNum from the card directly, so bankCard must be non-null, which the
        // activity checks before calling.
        header.put("id", String.valueOf(bankCard.id));
        header.put("cardNum",bankCard.cardNum);
        RequestWrapper.reqServerShowProgress(activity, header, "15005005", "0.1", true, "删除中...", false, listener);
    }
}
