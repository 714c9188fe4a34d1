/*
 * Requests one page of delivery records for a keyword and a date and hands the typed page result
 * to the caller's listener. It keeps no state, so each call builds a fresh parameter map.
 */
package com.weldatra.moonlargebox.app.record.delivery;

import android.content.Context;

import com.weldatra.moonlargebox.entity.DeliveryRecord;
import com.weldatra.moonlargebox.entity.DeliveryRecordPageBeans;
import com.weldatra.moonlargebox.utils.OnResultListener;
import com.weldatra.moonlargebox.utils.RequestWrapper;
import com.weldatra.mvp.model.IModelDelegate;

import java.util.HashMap;
import java.util.Map;

public class DeliveryRecordNewModel implements IModelDelegate{
    public void reqDeliveryRecords(Context context, int page, String keyWords, String searchDate, OnResultListener<DeliveryRecordPageBeans<DeliveryRecord>> mOnResultListener){
        Map<String, String> map = new HashMap<>();
        // Page size is fixed at ten and page is sent as given, with no range check. Null keywords
        // or dates still go into the HashMap as null values.
        map.put("pageSize", "10");
        map.put("page", String.valueOf(page));
        map.put("keyWords", keyWords);
        map.put("searchDate", searchDate);
        RequestWrapper.reqServer(context, map, "15001007", "0.1", true, mOnResultListener);
    }
}
