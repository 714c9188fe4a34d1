package com.weldatra.http.callback;

/**
 * An UploadCallback whose failure arrives as onFailed.
 */
public abstract class UploadFileCallback implements UploadCallback {

    @Override
    public void onFailure(String message) {
        onFailed(message);
    }

    public abstract void onFailed(String msg);
}
