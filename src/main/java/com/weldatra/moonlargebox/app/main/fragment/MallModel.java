/*
 * Builds the product query for the mall screen and hands it to RequestWrapper, which reports back
 * through the given listener.
 */
package com.weldatra.moonlargebox.app.main.fragment;

import android.support.v7.app.AppCompatActivity;

import com.weldatra.moonlargebox.entity.Product;
import com.weldatra.moonlargebox.entity.ShoppingCartResponse;
import com.weldatra.moonlargebox.utils.OnResultListener;
import com.weldatra.moonlargebox.utils.RequestWrapper;
import com.weldatra.mvp.model.IModelDelegate;

import java.util.HashMap;
import java.util.Map;

public class MallModel implements IModelDelegate {

    public void reqProducts(AppCompatActivity activity, double lon, double lat, String address, OnResultListener<ShoppingCartResponse<Product>> onResultListener) {
        Map<String, String> params = new HashMap<String, String>();
        String ver = "0.1";
        // Always asks for the first page with up to 100 items; the location is sent as decimal
        // strings and the place text as given.
        params.put("page", String.valueOf(1));
        params.put("pageSize", String.valueOf(100));
        params.put("lon", String.valueOf(lon));
        params.put("lat", String.valueOf(lat));
        params.put("place", address);

        RequestWrapper.reqServer(activity, params, "15000004", ver, true, onResultListener);
    }
}
