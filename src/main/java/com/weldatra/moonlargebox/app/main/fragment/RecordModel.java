/*
 * Sends one page request for open-box records through RequestWrapper, with a fixed service code
 * and version. The parsed page goes to the listener.
 */
package com.weldatra.moonlargebox.app.main.fragment;

import android.content.Context;

import com.weldatra.moonlargebox.entity.OpenBoxInfo;
import com.weldatra.moonlargebox.entity.RecordPagesBean;
import com.weldatra.moonlargebox.utils.OnResultListener;
import com.weldatra.moonlargebox.utils.RequestWrapper;
import com.weldatra.mvp.model.IModelDelegate;

import java.util.HashMap;
import java.util.Map;

public class RecordModel implements IModelDelegate {

    /**
     * 开箱记录: one page of box-open records, 10 per page; the answer also carries today's count.
     */
    public void reqOpenBoxRecord(Context context, int page, OnResultListener<RecordPagesBean<OpenBoxInfo>> listener) {
        Map<String, String> params = new HashMap<>();
        // The page size is fixed at 10. The page number is sent as the caller gives it.
        params.put("pageSize", "10");
        params.put("page", String.valueOf(page));
        RequestWrapper.reqServer(context, params, "15011003", "0.1", true, listener);
    }
}
