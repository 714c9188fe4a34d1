/*
 * Serializable emergency lock-opening record: public sender and receiver contacts, device id, box
 * number, memo and a long time value.
 */
package com.weldatra.moonlargebox.entity;

import java.io.Serializable;

public class EmergencyOpenLockInfo implements Serializable{

    public String memo ;

    public String senderMobile ;

    public String receiverMobile ;

    public String senderName ;

    public Integer deviceId ;

    public String boxNo ;

    public String receiverName ;
    public long time;
}
