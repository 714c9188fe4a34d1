/*
 * Builds the parameter maps for the register flow's two server calls and passes them to
 * RequestWrapper.reqServer, which reports back through the caller's OnResultListener. The SMS
 * request carries only the mobile. The register request adds the code, the send id from the SMS
 * reply, location values cached in SpUtils, and device details.
 */
package com.weldatra.moonlargebox.app.register;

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

public class RegisterModel implements IModelDelegate {
    public void reqGetRegisterSms(final Context context, final String mobile, OnResultListener<VerifyCode> listener) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        // Shares the version string and false flag with reqRegister. Only the first code string
        // differs between the two calls.
        RequestWrapper.reqServer(context, params, "15001020", "1.4", false, listener);
    }

    public void reqRegister(final AppCompatActivity activity, String mobile, String verificationCode, String sendId, OnResultListener<Login> listener) {
        // Location is read from preferences under sp_lon, sp_lat and sp_address. Whatever SpUtils
        // returns for a missing key is sent without change.
        String lng = SpUtils.getString(activity, "sp_lon");
        String lat = SpUtils.getString(activity, "sp_lat");
        String place = SpUtils.getString(activity, "sp_address");

        Map<String, String> params = new HashMap<>();
        params.put("code", verificationCode);
        params.put("lat", lat);
        params.put("lon", lng);
        params.put("mobile", mobile);
        params.put("place", place);
        params.put("sendId", sendId);
        params.put("osType", "1");
        // The SDK level is sent as a decimal string, so level 23 becomes "23". phoneType carries
        // the device model.
        params.put("osVersion", String.valueOf(PhoneUtils.getSdkInt()));
        params.put("phoneType", PhoneUtils.getModel());

        RequestWrapper.reqServer(activity, params, "15001021", "1.4", false, listener);
    }
}
