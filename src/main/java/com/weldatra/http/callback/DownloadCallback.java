package com.weldatra.http.callback;

import java.io.File;

/**
 * What a file download reports, on the main thread: onStart, onProgress while the file comes in,
 * then onSuccess with the saved file or onFailure with a message for the user, then onFinish.
 */
public interface DownloadCallback {

    void onStart();

    /**
     * @param current bytes received so far
     * @param total   the file's length, or -1 when the server does not say
     */
    void onProgress(long current, long total);

    void onSuccess(File file);

    void onFailure(String message);

    void onFinish();
}
