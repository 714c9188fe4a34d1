/*
 * Requests one page of collect records. It puts a page size of 10, the page number, the keyword
 * and the search date into a string map. It sends the map through RequestWrapper.reqServer with
 * fixed code and version strings, and the reply goes to the given listener.
 */
package com.weldatra.moonlargebox.app.record.collect;

import android.content.Context;

import com.weldatra.moonlargebox.entity.CollectRecord;
import com.weldatra.moonlargebox.entity.CollectRecordPageBeans;
import com.weldatra.moonlargebox.utils.OnResultListener;
import com.weldatra.moonlargebox.utils.RequestWrapper;
import com.weldatra.mvp.model.IModelDelegate;

import java.util.HashMap;
import java.util.Map;

public class CollectRecordModel implements IModelDelegate {

    public void reqCollectRecords(Context context, int curPage, String keyWord, String searchDate, OnResultListener<CollectRecordPageBeans<CollectRecord>> listener) {
        Map<String, String> map = new HashMap<>();
        map.put("pageSize", "10");
        // The page number is sent exactly as the caller gives it, while the page size is the same
        // for every request.
        map.put("page", String.valueOf(curPage));
        map.put("keyWords", keyWord);
        map.put("searchDate", searchDate);
        RequestWrapper.reqServer(context, map, "15001006", "0.1", true, listener);
    }
}
