/*
 * Model for the launcher that reads the saved login token and sends the version check request. The
 * request carries the local version code and name, an OS type, the SDK level and the device model.
 * Its result or failure goes to the listener supplied by LauncherActivity.
 */
package com.weldatra.moonlargebox.app.launcher;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import com.weldatra.basics.utils.PhoneUtils;
import com.weldatra.basics.utils.SpUtils;
import com.weldatra.moonlargebox.entity.Update;
import com.weldatra.moonlargebox.utils.OnResultListener;
import com.weldatra.moonlargebox.utils.RequestWrapper;
import com.weldatra.mvp.model.IModelDelegate;

import java.util.HashMap;
import java.util.Map;

public class LauncherModel implements IModelDelegate {

    public String getToken(Context context) {
        return SpUtils.getString(context, "sp_token");
    }

    public void reqUpdateVersion(AppCompatActivity activity, OnResultListener<Update> listener) {

        Map<String, String> params = new HashMap<>();
        params.put("versionCode", String.valueOf(PhoneUtils.getLocalVersion(activity)));
        params.put("versionName", PhoneUtils.getLocalVersionName(activity));
        params.put("osType", "1");
        // Every value is sent as a string, so SDK level 28 becomes "28".
        params.put("osVersion", String.valueOf(PhoneUtils.getSdkInt()));
        params.put("phoneType", PhoneUtils.getModel());
        RequestWrapper.reqServerNotCheckNet(activity, params, "15001003", "0.1", false, listener);
    }



}
