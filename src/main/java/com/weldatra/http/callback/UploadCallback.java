package com.weldatra.http.callback;

/**
 * What a file upload reports, on the main thread: onStart, onProgress while the file goes out,
 * then onSuccess (the answer's data as JSON text, carrying fileId and url) or onFailure (a message
 * for the user), then onFinish.
 */
public interface UploadCallback {

    void onStart();

    /**
     * @param current bytes sent so far
     * @param total   bytes to send
     * @param speed   bytes per second so far
     * @param info    the file's name
     */
    void onProgress(long current, long total, long speed, String info);

    void onSuccess(String response);

    void onFailure(String message);

    void onFinish();
}
