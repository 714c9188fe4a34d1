package com.weldatra.moonlargebox.app;

import android.app.Application;

import com.weldatra.basics.utils.ActivityStackManager;

import cn.jpush.android.api.JPushInterface;

/**
 * The application: reachable from anywhere through getInstance() once onCreate has run. It starts
 * the tracking of the app's activities and the push client.
 */
public class MoonBoxApplication extends Application {

    private static MoonBoxApplication sInstance;

    public static MoonBoxApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        ActivityStackManager.getInstance().register(this);
        JPushInterface.init(this);
    }
}
