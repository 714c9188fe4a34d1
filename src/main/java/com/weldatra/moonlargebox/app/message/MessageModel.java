/*
 * Builds the paging parameters for one page of messages and passes them to
 * RequestWrapper.reqServer with a fixed service code and version. The server's page arrives at
 * onResultListener as a PagesBean of Message.
 */
package com.weldatra.moonlargebox.app.message;

import android.content.Context;

import com.weldatra.http.response.PagesBean;
import com.weldatra.moonlargebox.entity.Message;
import com.weldatra.moonlargebox.utils.OnResultListener;
import com.weldatra.moonlargebox.utils.RequestWrapper;
import com.weldatra.mvp.model.IModelDelegate;

import java.util.HashMap;
import java.util.Map;

public class MessageModel implements IModelDelegate {

    /**
     * 消息列表: one page of the account's messages, 10 per page.
     */
    public void reqMessage(Context context, int currPage, OnResultListener<PagesBean<Message>> onResultListener) {
        Map<String, String> map = new HashMap<>();
        // currPage is sent unchanged under the key currentPage.
        map.put("currentPage", String.valueOf(currPage));
        map.put("pageSize", String.valueOf(10));
        RequestWrapper.reqServer(context, map, "15001005", "0.1", true, onResultListener);
    }
}
