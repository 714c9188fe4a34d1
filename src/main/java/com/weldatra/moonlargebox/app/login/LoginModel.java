/*
 * Builds the parameter maps for the login screen's two server calls and hands them to
 * RequestWrapper, which reports the result to the caller's listener. The code request sends only
 * the mobile number. The login request adds the code, the send id, the stored location and device
 * details, and shows a progress indicator.
 */
package com.weldatra.moonlargebox.app.login;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import com.weldatra.basics.utils.PhoneUtils;
import com.weldatra.basics.utils.SpUtils;
import com.weldatra.moonlargebox.entity.Login;
import com.weldatra.moonlargebox.entity.VerifyCode;
import com.weldatra.moonlargebox.utils.OnResultListener;
import com.weldatra.moonlargebox.utils.RequestWrapper;
import com.weldatra.mvp.model.IModelDelegate;

import java.util.HashMap;
import java.util.Map;

public class LoginModel implements IModelDelegate {
    public void reqGetLoginSms(Context context, String mobile, OnResultListener<VerifyCode> onResultListener) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        RequestWrapper.reqServer(context, params, "15001002", "0.1", false, onResultListener);
    }

    public void reqLogin(AppCompatActivity activity, String mobile, String verificationCode, String sendId, OnResultListener<Login> onResultListener) {
        // Location and address are read from values saved earlier under sp_lon, sp_lat and
        // sp_address; this method does not fetch them itself.
        String lon = SpUtils.getString(activity, "sp_lon");
        String lat = SpUtils.getString(activity, "sp_lat");
        String address = SpUtils.getString(activity, "sp_address");

        Map<String, String> params = new HashMap<>();
        params.put("code", verificationCode);
        params.put("lat", lat);
        params.put("lon", lon);
        params.put("mobile", mobile);
        params.put("place", address);
        params.put("sendId", sendId);
        params.put("osType", "1");
        // Device fields are a fixed osType of "1", the SDK level as a string, and the model name.
        params.put("osVersion", String.valueOf(PhoneUtils.getSdkInt()));
        params.put("phoneType", PhoneUtils.getModel());
        RequestWrapper.reqServerShowProgress(activity, params,
                "15001001", "0.1", false,
                "登录中...", false, onResultListener);
    }
}
