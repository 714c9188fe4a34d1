/*
 * Sends the three address requests through RequestWrapper. Each builds a string parameter map and
 * passes a fixed service code, version "0.1" and the activity, and results arrive through the
 * given listener.
 */
package com.weldatra.moonlargebox.app.address;

import android.support.v7.app.AppCompatActivity;

import com.weldatra.http.response.PagesBean;
import com.weldatra.moonlargebox.entity.Address;
import com.weldatra.moonlargebox.utils.OnResultListener;
import com.weldatra.moonlargebox.utils.RequestWrapper;
import com.weldatra.mvp.model.IModelDelegate;

import java.util.HashMap;
import java.util.Map;

public class AddressListModel implements IModelDelegate {
    public void reqAddressInfo(AppCompatActivity activity,
                               String id, OnResultListener<Address> listener) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        RequestWrapper.reqServer(activity, params, "15011013", "0.1", true, listener);
    }

        public void reqDeleteAddress(AppCompatActivity activity,
                                 String id, OnResultListener<String> listener) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        // Unlike the other two requests, this one shows a progress indicator with the given text
        // while the delete runs.
        RequestWrapper.reqServerShowProgress(activity, params, "15011021", "0.1", true, "删除中...", false, listener);
    }

    public void reqDockerAddressList(AppCompatActivity activity,
                                     int page, OnResultListener<PagesBean<Address>> listener) {
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(page));
        // Pages are fixed at 10 rows; the page number comes from the activity's PagingHandler.
        params.put("pageSize", "10");
        RequestWrapper.reqServer(activity, params, "15011006", "0.1", true, listener);
    }
}
