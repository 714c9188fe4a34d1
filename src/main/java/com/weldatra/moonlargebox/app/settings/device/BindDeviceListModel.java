/*
 * Wraps the server call that fetches the device list as a page of Device items, plus its
 * cancellation; BindDeviceListActivity passes itself as the context to both.
 */
package com.weldatra.moonlargebox.app.settings.device;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import com.weldatra.http.HttpRequestCanceller;
import com.weldatra.http.response.PagesBean;
import com.weldatra.moonlargebox.entity.Device;
import com.weldatra.moonlargebox.utils.OnResultListener;
import com.weldatra.moonlargebox.utils.RequestWrapper;
import com.weldatra.mvp.model.IModelDelegate;

public class BindDeviceListModel implements IModelDelegate {

    public void reqBindDeviceList(AppCompatActivity context, OnResultListener<PagesBean<Device>> onResultListener) {
        // Passes the activity as both context arguments, a null argument, a fixed request code and
        // version string, and true, and delivers the page or an error message to onResultListener.
        RequestWrapper.reqServer(context, context, null, "15009101", "0.1", true, onResultListener);
    }

    public void cancelReqBindDeviceList(Context context) {
        // Asks HttpRequestCanceller to cancel requests tied to the given context; the activity
        // calls this from onDestroy with itself.
        HttpRequestCanceller.cancel(context);
    }
}
