/*
 * Serializable record of one box opening, holding its insert time, id, company id, box id, lock
 * number, member name and mobile, each accessed through a getter and setter with no checks.
 */
package com.weldatra.moonlargebox.entity;

import java.io.Serializable;

public class OpenBoxInfo implements Serializable{

    /**
     * insertTime : 1519012133373
     * id : 238770
     * companyId : CM1488
     * boxId : D12
     * lockNo : B05
     */

    private static final long serialVersionUID = 5093123192586732728L;
    /**
     * A 13-digit millisecond value in the sample; as a primitive long it reads 0 when never set.
     */
    private long insertTime;
    private String id;
    private String companyId;
    /**
     * boxId is text such as "D12", a label rather than a numeric key, unlike InsteadDelivery,
     * whose boxId is an Integer.
     */
    private String boxId;
    private String lockNo;
    private String memberName;
    private String mobile;

    public String getBoxId() {
        return boxId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getId() {
        return id;
    }

    public long getInsertTime() {
        return insertTime;
    }

    public String getLockNo() {
        return lockNo;
    }

    public String getMemberName() {
        return memberName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setBoxId(String boxId) {
        this.boxId = boxId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInsertTime(long insertTime) {
        this.insertTime = insertTime;
    }

    public void setLockNo(String lockNo) {
        this.lockNo = lockNo;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
