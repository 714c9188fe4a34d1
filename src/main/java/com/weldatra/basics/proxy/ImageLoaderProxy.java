package com.weldatra.basics.proxy;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.Locale;

/**
 * Image loading for the app, on Glide.
 */
public final class ImageLoaderProxy {

    private ImageLoaderProxy() {
    }

    public interface OnClearCacheCallback {
        void onClearCacheSuccess();

        void onClearCacheFailed(String msg);
    }

    public static void loadImageFromUrl(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * Shows placeholder while loading and error when the load fails. No cross-fade, so the image
     * shows the same in views that draw the bitmap themselves (e.g. CircleImageView).
     */
    public static void loadImageFromUrl(Context context, String url, ImageView imageView,
                                        @DrawableRes int placeholder, @DrawableRes int error) {
        Glide.with(context).load(url).placeholder(placeholder).error(error).dontAnimate().into(imageView);
    }

    public static void loadImageFromFile(Context context, File file, ImageView imageView) {
        Glide.with(context).load(file).into(imageView);
    }

    /**
     * The size of the image disk cache, e.g. "0.00KB" or "1.25MB".
     */
    public static String getCacheSize(Context context) {
        return formatSize(sizeOf(Glide.getPhotoCacheDir(context)));
    }

    /**
     * Empties the memory cache at once (call from the main thread) and the disk cache on a worker
     * thread; the callback comes from that worker thread.
     */
    public static void clearCache(final Context context, final OnClearCacheCallback callback) {
        final Context appContext = context.getApplicationContext();
        // the memory cache is cleared here, on the caller's (main) thread
        Glide.get(appContext).clearMemory();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Glide.get(appContext).clearDiskCache();
                    callback.onClearCacheSuccess();
                } catch (RuntimeException e) {
                    callback.onClearCacheFailed("清理缓存失败：" + e.getMessage());
                }
            }
        }, "ImageLoaderProxy-clearCache").start();
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static String formatSize(long bytes) {
        double kb = bytes / 1024d;
        if (kb < 1024) {
            return String.format(Locale.getDefault(), "%.2fKB", kb);
        }
        double mb = kb / 1024d;
        if (mb < 1024) {
            return String.format(Locale.getDefault(), "%.2fMB", mb);
        }
        return String.format(Locale.getDefault(), "%.2fGB", mb / 1024d);
    }
}
