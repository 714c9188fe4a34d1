/*
 * Sends the page number and page size as string parameters to RequestWrapper.reqServer with a
 * fixed service code and version. The server's page of records reaches listener as a PagesBean of
 * CashRecord.
 */
package com.weldatra.moonlargebox.app.mybox.record;

import android.support.v7.app.AppCompatActivity;

import com.weldatra.http.response.PagesBean;
import com.weldatra.moonlargebox.entity.CashRecord;
import com.weldatra.moonlargebox.utils.OnResultListener;
import com.weldatra.moonlargebox.utils.RequestWrapper;
import com.weldatra.mvp.model.IModelDelegate;

import java.util.HashMap;
import java.util.Map;

/**
 * Cash-out records, 10 to a page.
 */
public class CashRecordModel implements IModelDelegate {
    public void reqCashRecord(final AppCompatActivity context, final int page, final OnResultListener<PagesBean<CashRecord>> listener) {
        Map<String, String> params = new HashMap<>(16);
        params.put("pageSize", "10");
        // page is sent unchanged, as a decimal string.
        params.put("page", String.valueOf(page));
        RequestWrapper.reqServer(context, params, "15005016", "0.1", true, listener);
    }
}
