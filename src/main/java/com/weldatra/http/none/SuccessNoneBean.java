package com.weldatra.http.none;

/**
 * The result of a request whose answer carries no data: only the server's message.
 */
public class SuccessNoneBean {

    private final String msg;

    public SuccessNoneBean(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
