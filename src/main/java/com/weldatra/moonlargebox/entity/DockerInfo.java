/*
 * Serializable holder for one locker compartment: its lock number, a display name, a usage count
 * and a last-use time, each read and written through plain getters and setters with no validation
 * or derived values.
 */
package com.weldatra.moonlargebox.entity;

import java.io.Serializable;

public class DockerInfo implements Serializable{

    /**
     * lockNo : C01
     * name : 20寸
     * useAmount : 0
     */

    private static final long serialVersionUID = -4747649789023850981L;
    private long lastUseDate;
    private String lockNo;
    private String name;
    /**
     * Held as text even though it carries a count, so callers must parse it before doing
     * arithmetic.
     */
    private String useAmount;

    public long getLastUseDate() {
        return lastUseDate;
    }

    public String getLockNo() {
        return lockNo;
    }

    public String getName() {
        return name;
    }

    public String getUseAmount() {
        return useAmount;
    }

    public void setLastUseDate(long lastUseDate) {
        this.lastUseDate = lastUseDate;
    }

    public void setLockNo(String lockNo) {
        this.lockNo = lockNo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUseAmount(String useAmount) {
        this.useAmount = useAmount;
    }
}
