package com.weldatra.basics.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app's live activities, oldest first. Filled through {@link #register(Application)}, so it
 * sees every activity of the app, whatever its base class.
 */
public final class ActivityStackManager {

    private static final ActivityStackManager INSTANCE = new ActivityStackManager();

    private final List<Activity> mActivities = new ArrayList<>();
    // the activity between onResume and onPause, null while the app is in the background
    private Activity mResumedActivity;
    private Application mApplication;

    private ActivityStackManager() {
    }

    public static ActivityStackManager getInstance() {
        return INSTANCE;
    }

    /**
     * Starts tracking the application's activities; called from Application.onCreate. A new
     * application (a new process) starts with an empty stack.
     */
    public void register(Application application) {
        if (mApplication == application) {
            return;
        }
        mApplication = application;
        mActivities.clear();
        mResumedActivity = null;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                mActivities.add(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                mResumedActivity = activity;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (mResumedActivity == activity) {
                    mResumedActivity = null;
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                mActivities.remove(activity);
                if (mResumedActivity == activity) {
                    mResumedActivity = null;
                }
            }
        });
    }

    /**
     * Finishes every live activity of the given class.
     */
    public void finishActivity(Class<?> activityClass) {
        for (Activity activity : new ArrayList<>(mActivities)) {
            if (activity.getClass() == activityClass && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * Finishes every live activity except those of the listed classes.
     */
    public void finishAllActivityByWhitelist(Class<?>... keep) {
        List<Class<?>> whitelist = Arrays.asList(keep);
        for (Activity activity : new ArrayList<>(mActivities)) {
            if (!whitelist.contains(activity.getClass()) && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * The newest live activity, or null when there is none.
     */
    public Activity getCurrentActivity() {
        return mActivities.isEmpty() ? null : mActivities.get(mActivities.size() - 1);
    }

    /**
     * Whether the newest live activity is of the given class.
     */
    public boolean isActivityTop(Class<?> activityClass) {
        Activity top = getCurrentActivity();
        return top != null && top.getClass() == activityClass;
    }

    /**
     * Whether an activity of the given class is the one on screen now: resumed, with the app in
     * the foreground.
     */
    public boolean isNowTopActivity(Class<?> activityClass) {
        return mResumedActivity != null && mResumedActivity.getClass() == activityClass;
    }
}
