/*
 * Builds the version-check request from the installed app's version code and name, the platform
 * SDK level and the device model, all as strings, and sends it through RequestWrapper with a
 * progress message.
 */
package com.weldatra.moonlargebox.app.settings;

import android.support.v7.app.AppCompatActivity;

import com.weldatra.basics.utils.PhoneUtils;
import com.weldatra.http.HttpRequestCanceller;
import com.weldatra.moonlargebox.entity.Update;
import com.weldatra.moonlargebox.utils.OnResultListener;
import com.weldatra.moonlargebox.utils.RequestWrapper;
import com.weldatra.mvp.model.IModelDelegate;

import java.util.HashMap;
import java.util.Map;

public class SettingsModel implements IModelDelegate {

	public void cancelUpdate(Object context) {
		HttpRequestCanceller.cancel(context);
	}

	public void reqUpdateVersion(AppCompatActivity activity, Object object, OnResultListener<Update> listener) {
		Map<String, String> map = new HashMap<>();
		map.put("versionCode", String.valueOf(PhoneUtils.getLocalVersion(activity)));
		map.put("versionName", PhoneUtils.getLocalVersionName(activity));
		map.put("osType", "1");
		map.put("osVersion", String.valueOf(PhoneUtils.getSdkInt()));
		map.put("phoneType", PhoneUtils.getModel());
		// The caller's listener receives the parsed Update record or an error message.
		RequestWrapper.reqServerShowProgress(activity, object, map, "15001003", "0.1", true, "检查更新...", false, listener);
	}
}
