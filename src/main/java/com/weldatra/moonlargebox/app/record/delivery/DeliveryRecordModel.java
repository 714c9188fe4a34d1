/*
 * Requests one page of delivery records from the server. reqDeliveryRecords packs the page number,
 * keywords and search date, with a fixed page size of 10, into string parameters. It passes them
 * to RequestWrapper.reqServer along with fixed identifiers and a flag, and the outcome is reported
 * to the listener.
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

public class DeliveryRecordModel implements IModelDelegate {

    public void reqDeliveryRecords(Context context,int page,String keyWords,String searchDate,
                                   OnResultListener<DeliveryRecordPageBeans<DeliveryRecord>> listener) {
        Map<String, String> params = new HashMap<>();

        params.put("pageSize","10");
        params.put("page", String.valueOf(page));
        params.put("keyWords", keyWords);
        params.put("searchDate", searchDate);

        RequestWrapper.reqServer(context, params, "15001007", "0.1", true, listener);
    }
}
