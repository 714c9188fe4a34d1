/*
 * Builds request parameter maps for product, station and message queries and sends each through
 * RequestWrapper with a service code and version. Results go back through the caller's
 * OnResultListener. Every parameter is sent as a string.
 */
package com.weldatra.moonlargebox.app.mybox.shopping;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import com.weldatra.http.response.PagesBean;
import com.weldatra.moonlargebox.entity.MakeAppointInfo;
import com.weldatra.moonlargebox.entity.Message;
import com.weldatra.moonlargebox.entity.Product;
import com.weldatra.moonlargebox.entity.ShoppingCartResponse;
import com.weldatra.moonlargebox.utils.OnResultListener;
import com.weldatra.moonlargebox.utils.RequestWrapper;
import com.weldatra.mvp.model.IModelDelegate;

import java.util.HashMap;
import java.util.Map;

public class ShoppingCartModel implements IModelDelegate {

    /**
     * Uses reqServerShowProgress with a message, so the wrapper shows its own progress dialog for
     * this request.
     */
    public void reqNetStation(AppCompatActivity context, double lon, double lat, String place, OnResultListener<MakeAppointInfo> resultListener) {
        Map<String, String> map = new HashMap<>();
        map.put("lon", String.valueOf(lon));
        map.put("lat", String.valueOf(lat));
        map.put("place", place);
        RequestWrapper.reqServerShowProgress(context, map, "15007003", "0.1", true, "加载中...", false, resultListener);
    }

    /**
     * 获取消息列表
     */
    public void reqMessage(Context context, int currPage, OnResultListener<PagesBean<Message>> onResultListener) {
        Map<String, String> map = new HashMap<>();
        map.put("currentPage", String.valueOf(currPage));
        // The page size is fixed at 10; only the page number varies between calls.
        map.put("pageSize", String.valueOf(10));
        RequestWrapper.reqServer(context, map, "15001005", "0.1", true, onResultListener);
    }

    /**
     * 获取购物车列表
     */
    public void reqProducts(AppCompatActivity context, double lon, double lat, String place, OnResultListener<ShoppingCartResponse<Product>> onResultListener) {
        Map<String, String> map = new HashMap<>();
        // Always asks for page 1 with a page size of 100; no later page is ever requested here.
        map.put("page", String.valueOf(1));
        map.put("pageSize", String.valueOf(100));
        // The order of the puts does not matter because each value is stored under its own key.
        map.put("lon", String.valueOf(lon));
        map.put("lat", String.valueOf(lat));
        map.put("place", place);
        RequestWrapper.reqServer(context, map, "15000004", "0.1", true, onResultListener);
    }

}
