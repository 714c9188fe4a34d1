/*
 * Requests one page of withdrawal records from the server for the withdrawal record screen and
 * hands the result to the caller's listener.
 */
package com.weldatra.moonlargebox.app.wallet;

import android.support.v7.app.AppCompatActivity;

import com.weldatra.http.response.PagesBean;
import com.weldatra.moonlargebox.entity.WithdrawalRecord;
import com.weldatra.moonlargebox.utils.OnResultListener;
import com.weldatra.moonlargebox.utils.RequestWrapper;
import com.weldatra.mvp.model.IModelDelegate;

import java.util.HashMap;
import java.util.Map;

/**
 * 提现记录请求
 */
public class WithdrawalRecordModel implements IModelDelegate {

    /**
     * One page of the withdrawal records, 10 a page. page comes from the activity's PagingHandler.
     */
    public void reqWithdrawalRecord(AppCompatActivity activity, int page, OnResultListener<PagesBean<WithdrawalRecord>> listener) {
        Map<String, String> params = new HashMap<>(16);
        params.put("pageSize", "10");
        params.put("page", String.valueOf(page));
        // The activity goes along with the listener; the response arrives on the listener, not as
        // a return value.
        RequestWrapper.reqServer(activity, params, "15005014", "0.1", true, listener);
    }
}
