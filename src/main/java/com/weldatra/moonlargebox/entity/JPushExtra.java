/*
 * Serializable extras attached to a push message: a free-form param string plus an action and a
 * type, each held as an enum and read and set through getters and setters.
 */
package com.weldatra.moonlargebox.entity;

import java.io.Serializable;

public class JPushExtra implements Serializable{

    /**
     * param :
     * messageAction : HYPERLINK
     * messageType : NORMAL
     */

    private static final long serialVersionUID = -948098040472199121L;
    /**
     * Empty in the sample, so code that reads it has to handle an empty string.
     */
    private String param;
    private MessageActionEnum messageAction;
    private MessageTypeEnum messageType;

    public MessageActionEnum getMessageAction() {
        return messageAction;
    }

    public MessageTypeEnum getMessageType() {
        return messageType;
    }

    public String getParam() {
        return param;
    }

    public void setMessageAction(MessageActionEnum messageAction) {
        this.messageAction = messageAction;
    }

    public void setMessageType(MessageTypeEnum messageType) {
        this.messageType = messageType;
    }

    public void setParam(String param) {
        this.param = param;
    }
}
