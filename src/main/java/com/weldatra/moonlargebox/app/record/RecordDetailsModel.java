/*
 * Builds the details request for one record. It puts the type and accDate values into a parameter
 * map and hands that map to RequestWrapper.reqServerShowProgress with fixed literal arguments,
 * passing on the caller's listener to receive the result or the failure message.
 */
package com.weldatra.moonlargebox.app.record;

import android.support.v7.app.AppCompatActivity;

import com.weldatra.moonlargebox.entity.RecordDetailsInfo;
import com.weldatra.moonlargebox.utils.OnResultListener;
import com.weldatra.moonlargebox.utils.RequestWrapper;
import com.weldatra.mvp.model.IModelDelegate;

import java.util.HashMap;
import java.util.Map;

public class RecordDetailsModel implements IModelDelegate {

    /**
     * 请求记录明细
     */
    public void reqInventoryRecordDetails(AppCompatActivity activity,
                                          String type,
                                          String accDate,
                                          OnResultListener<RecordDetailsInfo> onResultListener) {
        // HashMap accepts null values, so a missing type or date is stored as null rather than
        // skipped.
        Map<String, String> datasource = new HashMap<>();
        datasource.put("type", type);
        datasource.put("accDate", accDate);

        // The literal arguments are passed unchanged. RequestWrapper defines what they mean.
        RequestWrapper.reqServerShowProgress(activity, datasource,
                "15012003", "0.1", true,
                "加载中...", false, onResultListener);
    }
}
