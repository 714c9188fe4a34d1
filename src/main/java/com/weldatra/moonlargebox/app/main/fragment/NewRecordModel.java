/*
 * Builds the request for one page of box records, filtered by type and accounting date, and sends
 * it through RequestWrapper.reqServer, which delivers the decoded page to the caller's listener.
 */
package com.weldatra.moonlargebox.app.main.fragment;

import android.content.Context;

import com.weldatra.moonlargebox.entity.NewRecordItem;
import com.weldatra.moonlargebox.entity.NewRecordPagesBean;
import com.weldatra.moonlargebox.utils.OnResultListener;
import com.weldatra.moonlargebox.utils.RequestWrapper;
import com.weldatra.mvp.model.IModelDelegate;

import java.util.HashMap;
import java.util.Map;

public class NewRecordModel implements IModelDelegate {
    public void reqInventoryBoxRecord(Context context, int currentPage, String type,String accDate,
                                      OnResultListener<NewRecordPagesBean<NewRecordItem>> listener) {
        Map<String, String> params = new HashMap<>();
        // The page size is fixed at ten. currentPage is sent as given, so the caller chooses which
        // block of ten records to fetch.
        params.put("pageSize", "10");
        params.put("page", String.valueOf(currentPage));
        params.put("type", type);
        params.put("accDate", accDate);
        RequestWrapper.reqServer(context, params, "15012002", "0.1", true,listener);
    }
}
