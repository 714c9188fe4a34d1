package com.weldatra.moonlargebox.entity;

import java.io.Serializable;

/**
 * One message of the account's message list (15001005). MessageView shows the title, the time
 * and the content.
 */
public class Message implements Serializable {

    private static final long serialVersionUID = 2390981372345619880L;

    private String title;
    private String content;
    /**
     * Millisecond timestamp.
     */
    private long insertTime;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public long getInsertTime() {
        return insertTime;
    }
}
