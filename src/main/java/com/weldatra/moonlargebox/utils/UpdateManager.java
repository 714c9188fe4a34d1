package com.weldatra.moonlargebox.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import com.weldatra.moonlargebox.app.MoonBoxApplication;
import com.weldatra.moonlargebox.entity.Update;

import java.io.File;

/**
 * The optional update found at launch (offered later by the main screen) and the download of a
 * new APK, which runs in {@link UpdateService}.
 */
public class UpdateManager {

    private static volatile UpdateManager sInstance;

    private boolean mNeedCheck;
    private Update mUpdate;

    private UpdateManager() {
    }

    public static UpdateManager getInstance() {
        if (sInstance == null) {
            synchronized (UpdateManager.class) {
                if (sInstance == null) {
                    sInstance = new UpdateManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Whether an optional update is waiting to be offered.
     */
    public boolean isNeedCheck() {
        return mNeedCheck;
    }

    public void setNeedCheck(boolean needCheck) {
        mNeedCheck = needCheck;
    }

    public Update getUpdate() {
        return mUpdate;
    }

    public void setUpdate(Update update) {
        mUpdate = update;
    }

    /**
     * Deletes the APKs downloaded before, so an old file is never installed.
     */
    public void clearRes() {
        File dir = MoonBoxApplication.getInstance().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.getName().endsWith(".apk")) {
                file.delete();
            }
        }
    }

    /**
     * Starts downloading update.url; when it is in, the system installer opens. Progress (0-100) is
     * broadcast locally as "com.weldatra.moonlargebox.update_progress".
     *
     * @param showNotification true: the download also shows its progress in a notification (the
     *                         user goes on using the app); false: only the caller shows it
     * @return the service's Intent, for stopService when the caller goes away
     */
    public Intent downloadApk(Activity activity, Update update, boolean showNotification) {
        Intent intent = new Intent(activity, UpdateService.class);
        intent.putExtra(UpdateService.EXTRA_URL, update.url);
        intent.putExtra(UpdateService.EXTRA_SHOW_NOTIFICATION, showNotification);
        activity.startService(intent);
        return intent;
    }
}
