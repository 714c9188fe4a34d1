/*
 * Holds one recycle order's details as a plain serializable bean. Each field has one getter and
 * one setter that store and return the value as given, with no checks or conversion.
 */
package com.weldatra.moonlargebox.entity;

import java.io.Serializable;

/**
 * 回收单 内部信息
 */

public class RecycleInfo implements Serializable {
    /**
     * A fixed identifier keeps serialized instances readable after members are added, instead of
     * relying on the runtime-computed one.
     */
    private static final long serialVersionUID = -4505425191458666067L;
    private String driverName;
    /**
     * Primitive long, so an unset time reads as 0 rather than null; orderTime below behaves the
     * same.
     */
    private long finishTime;
    private String orderNo;
    private long orderTime;
    private String type;
    /**
     * A double, so an unset volume reads as 0.0.
     */
    private double volume;

    public String getDriverName() {
        return this.driverName;
    }

    public long getFinishTime() {
        return this.finishTime;
    }

    public String getOrderNo() {
        return this.orderNo;
    }

    public long getOrderTime() {
        return this.orderTime;
    }

    public String getType() {
        return this.type;
    }

    public double getVolume() {
        return this.volume;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public void setFinishTime(long finishTime) {
        this.finishTime = finishTime;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderTime(long orderTime) {
        this.orderTime = orderTime;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVolume(double volume) {
        this.volume = volume;
    }
}
