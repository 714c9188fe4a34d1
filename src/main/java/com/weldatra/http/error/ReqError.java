package com.weldatra.http.error;

/**
 * A failed request: the server's answer code and message, or a local code (909 = the app could
 * not read the answer, -1 = no answer from the server). -600 means the login token is unknown or
 * expired. The message is shown to the user as it is.
 */
public class ReqError {

    private final String message;
    private final int code;

    public ReqError(String message, int code) {
        this.message = message;
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "ReqError{code=" + code + ", message='" + message + "'}";
    }
}
