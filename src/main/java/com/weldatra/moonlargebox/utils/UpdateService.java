/*
 * A started service that runs at most one download per lifetime of the flag pair: onStartCommand
 * sets mDownloading and hands the URL to RequestWrapper.downloadFile. The anonymous
 * DownloadCallback reads mStopped before each report, so once onDestroy has run, later callbacks
 * broadcast, notify, toast and install nothing. onFinish clears mDownloading and calls stopSelf
 * whether the download succeeded or failed. Only onSuccess sends 100; onProgress stops at 99.
 */
package com.weldatra.moonlargebox.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.weldatra.http.callback.DownloadCallback;

import java.io.File;

/**
 * Downloads the APK of an update (extra "url"), reports the progress as the local broadcast
 * "com.weldatra.moonlargebox.update_progress" (float extra "progress", 0-100) and, when asked, in a
 * notification, then opens the system installer with the file. Stopping the service drops what the
 * download still reports.
 */
public class UpdateService extends Service {

    public static final String EXTRA_URL = "url";
    public static final String EXTRA_SHOW_NOTIFICATION = "show_notification";
    public static final String ACTION_UPDATE_PROGRESS = "com.weldatra.moonlargebox.update_progress";

    private static final String CHANNEL_ID = "update";
    private static final int NOTIFICATION_ID = 1001;

    /**
     * Set on start and cleared only in onFinish; it keeps a second start from opening a second
     * download.
     */
    private boolean mDownloading;
    /**
     * Set only by onDestroy and never cleared, because the instance does not run again after it is
     * destroyed.
     */
    private boolean mStopped;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // One download at a time; a second start while one runs changes nothing.
        if (intent != null && !mDownloading) {
            mDownloading = true;
            download(intent.getStringExtra(EXTRA_URL), intent.getBooleanExtra(EXTRA_SHOW_NOTIFICATION, false));
        }
        // START_NOT_STICKY keeps the system from restarting the service after its process is
        // killed, so a broken download is not resumed.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        mStopped = true;
        cancelNotification();
        super.onDestroy();
    }

    private void download(String url, final boolean showNotification) {
        RequestWrapper.downloadFile(url, new DownloadCallback() {
            // Each download gets its own last value; -1 lets the first percent, 0, through.
            private int mLastPercent = -1;

            @Override
            public void onStart() {
                if (!mStopped && showNotification) {
                    notifyProgress(0);
                }
            }

            @Override
            public void onProgress(long current, long total) {
                // A total of zero or less means the size is unknown; returning here also keeps the
                // division below from dividing by zero.
                if (mStopped || total <= 0) {
                    return;
                }
                // Long arithmetic multiplies before dividing, so large files do not overflow:
                // current 512 of total 2048 gives 51200 / 2048 = 25.
                int percent = (int) (current * 100 / total);
                // The file is complete only after onSuccess, which reports 100.
                if (percent == mLastPercent || percent >= 100) {
                    return;
                }
                // Equal percents are skipped, so the receivers and the notification get at most
                // 100 updates, not one per chunk.
                mLastPercent = percent;
                sendProgress(percent);
                if (showNotification) {
                    notifyProgress(percent);
                }
            }

            @Override
            public void onSuccess(File file) {
                if (mStopped) {
                    return;
                }
                // The progress notification is removed before the installer opens.
                cancelNotification();
                sendProgress(100);
                install(file);
            }

            @Override
            public void onFailure(String message) {
                if (mStopped) {
                    return;
                }
                cancelNotification();
                // The service's own context is used, so the toast shows even when no screen of the
                // app is open.
                ToastUtils.showCommonToastFromBottom(UpdateService.this, message);
            }

            @Override
            public void onFinish() {
                // This runs also after onDestroy, when stopSelf has no further effect.
                mDownloading = false;
                stopSelf();
            }
        });
    }

    private void sendProgress(float progress) {
        Intent intent = new Intent(ACTION_UPDATE_PROGRESS);
        // An int argument widens to float here, so receivers must read it with getFloatExtra.
        intent.putExtra("progress", progress);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void install(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        // NEW_TASK is required to start an activity from a Service context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void notifyProgress(int percent) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android 8 and later drop notifications that have no channel; creating an existing
            // channel again does not make a second one.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "版本更新", NotificationManager.IMPORTANCE_LOW));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle("月光保箱")
                .setContentText("正在下载新版本 " + percent + "%")
                .setProgress(100, percent, false)
                .setOngoing(true);
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    private void cancelNotification() {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(NOTIFICATION_ID);
        }
    }
}
