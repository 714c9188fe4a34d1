/*
 * Requests one page of moon-coin recharge records from the server and delivers the result to the
 * caller's listener.
 */
package com.weldatra.moonlargebox.app.wallet.recharge;

import android.support.v7.app.AppCompatActivity;

import com.weldatra.http.response.PagesBean;
import com.weldatra.moonlargebox.entity.MoonCoinRechargeRecord;
import com.weldatra.moonlargebox.utils.OnResultListener;
import com.weldatra.moonlargebox.utils.RequestWrapper;
import com.weldatra.mvp.model.IModelDelegate;

import java.util.HashMap;
import java.util.Map;

/**
 * 充值记录请求
 */
public class RechargeRecordModel implements IModelDelegate {

    /**
     * One page of the moon-coin recharge records, 10 a page. page comes from the activity's
     * PagingHandler.
     */
    public void reqMoonCoinRecord(AppCompatActivity activity, int page, OnResultListener<PagesBean<MoonCoinRechargeRecord>> listener) {
        Map<String, String> params = new HashMap<>(16);
        params.put("pageSize", "10");
        params.put("page", String.valueOf(page));
        // Matches the withdrawal record request except for the code given to RequestWrapper, so
        // both lists page the same way.
        RequestWrapper.reqServer(activity, params, "15002010", "0.1", true, listener);
    }
}
