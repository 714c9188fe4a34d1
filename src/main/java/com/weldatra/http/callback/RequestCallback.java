package com.weldatra.http.callback;

import com.weldatra.http.error.ReqError;

/**
 * What a request reports, always on the main thread and in this order: onStart, then onSuccess or
 * onError, then onFinish.
 */
public abstract class RequestCallback<T> {

    public void onStart() {
    }

    /**
     * @param response the answer's data
     * @param msg      the server's message
     */
    public abstract void onSuccess(T response, String msg);

    public abstract void onError(ReqError error);

    public void onFinish() {
    }

    /**
     * Turns a success into an error from inside onSuccess (e.g. the data could not be read).
     * onFinish still follows once, after onSuccess returns.
     */
    public static void callbackOnError(RequestCallback callback, ReqError error) {
        if (callback != null) {
            callback.onError(error);
        }
    }
}
