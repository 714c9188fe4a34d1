package com.weldatra.moonlargebox.utils;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * Wraps an AMap location client in its default (high accuracy) mode. Every fix, successful or not,
 * goes to the listener unchanged; callers read what they need from it. The owner calls
 * stopLocation() and onDestroy() when it goes away.
 */
public class LocationHelper {

    private AMapLocationClient mLocationClient;

    /**
     * @param isOnceLocation true: one fix, then the client stops by itself; false: a fix every 2 s
     *                       until stopLocation()
     */
    public LocationHelper(Context context, AMapLocationListener listener, boolean isOnceLocation) {
        mLocationClient = new AMapLocationClient(context.getApplicationContext());
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setNeedAddress(true);
        option.setOnceLocation(isOnceLocation);
        if (!isOnceLocation) {
            option.setInterval(2000);
        }
        mLocationClient.setLocationOption(option);
        mLocationClient.setLocationListener(listener);
    }

    public void startLocation() {
        if (mLocationClient != null) {
            mLocationClient.startLocation();
        }
    }

    public void stopLocation() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
        }
    }

    /**
     * Releases the client; the helper does nothing afterwards.
     */
    public void onDestroy() {
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
    }
}
