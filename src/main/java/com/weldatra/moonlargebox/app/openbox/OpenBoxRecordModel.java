/*
 * Builds page and page-size parameters as strings and passes them to RequestWrapper.reqServer with
 * a fixed service code and version. The listener receives the result as a PagesBean of
 * OpenBoxInfo.
 */
package com.weldatra.moonlargebox.app.openbox;

import android.support.v7.app.AppCompatActivity;

import com.weldatra.http.response.PagesBean;
import com.weldatra.moonlargebox.entity.OpenBoxInfo;
import com.weldatra.moonlargebox.utils.OnResultListener;
import com.weldatra.moonlargebox.utils.RequestWrapper;
import com.weldatra.mvp.model.IModelDelegate;

import java.util.HashMap;
import java.util.Map;

public class OpenBoxRecordModel implements IModelDelegate {

    /**
     * 开箱记录: one page of box-open records, 10 per page.
     */
    public void reqOpenBoxRecord(AppCompatActivity activity, int page, OnResultListener<PagesBean<OpenBoxInfo>> listener) {
        Map<String, String> params = new HashMap<>();
        params.put("pageSize", "10");
        // page is sent unchanged, as a decimal string.
        params.put("page", String.valueOf(page));
        RequestWrapper.reqServer(activity, params, "15011003", "0.1", true, listener);
    }
}
