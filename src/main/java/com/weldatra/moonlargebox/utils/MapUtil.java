package com.weldatra.moonlargebox.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.amap.api.maps.model.LatLng;

/**
 * Driving navigation in an installed map app. Coordinates are AMap's (GCJ-02).
 */
public class MapUtil {

    private static final String BAIDU_MAP_PACKAGE = "com.baidu.BaiduMap";
    private static final String GAODE_MAP_PACKAGE = "com.autonavi.minimap";

    /**
     * Route from origin to dest in Baidu Map. False when Baidu Map is not installed.
     */
    public boolean naviBaiduMap(Context context, LatLng origin, LatLng dest) {
        if (!isInstalled(context, BAIDU_MAP_PACKAGE)) {
            return false;
        }
        // Without an origin (no fix yet) Baidu Map starts from its own position.
        String uri = "baidumap://map/direction?destination=" + dest.latitude + "," + dest.longitude
                + (origin == null ? "" : "&origin=" + origin.latitude + "," + origin.longitude)
                + "&coord_type=gcj02&mode=driving&src=" + context.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage(BAIDU_MAP_PACKAGE);
        context.startActivity(intent);
        return true;
    }

    /**
     * Route from the current position to dest in AMap (Gaode). False when it is not installed.
     */
    public boolean naviGaoDeMap(Context context, LatLng dest) {
        if (!isInstalled(context, GAODE_MAP_PACKAGE)) {
            return false;
        }
        String uri = "amapuri://route/plan/?dlat=" + dest.latitude + "&dlon=" + dest.longitude
                + "&dev=0&t=0&sourceApplication=" + context.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage(GAODE_MAP_PACKAGE);
        context.startActivity(intent);
        return true;
    }

    private boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
