/*
 * Holds one child account as a flat, serializable record. It has contact details (name, address,
 * mobile, url, id), three delivery counters, and two flags a list view can toggle per row. Every
 * accessor reads or writes its field directly with no validation. The fields are also public, so
 * setters are not the only way to change state.
 */
package com.weldatra.moonlargebox.entity;

import java.io.Serializable;

public class ChildAccount implements Serializable {

    public String name;
    public String address;
    public String mobile;
    public String url;
    public int id;
    /**
     * These two boolean fields keep the "is" prefix. Their setters drop it (setCheck,
     * setShowDivider) while the getters keep it, so look for those names when searching for
     * writes.
     */
    public boolean isCheck;
    public boolean isShowDivider;

    /**
     * Plain int counters default to 0 until set, so an unset count cannot be told apart from a
     * real zero.
     */
    public int waitDeliverNum;
    public int todayDeliverNum;
    public int lockNum;

    public int getLockNum() {
        return lockNum;
    }

    public void setLockNum(int lockNum) {
        this.lockNum = lockNum;
    }

    public String getAddress() {
        return address;
    }

    public int getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public int getTodayDeliverNum() {
        return todayDeliverNum;
    }

    public void setTodayDeliverNum(int todayDeliverNum) {
        this.todayDeliverNum = todayDeliverNum;
    }

    public String getUrl() {
        return url;
    }

    public int getWaitDeliverNum() {
        return waitDeliverNum;
    }

    public void setWaitDeliverNum(int waitDeliverNum) {
        this.waitDeliverNum = waitDeliverNum;
    }

    public boolean isShowDivider() {
        return isShowDivider;
    }

    public void setShowDivider(boolean showDivider) {
        isShowDivider = showDivider;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isCheck() {
        return isCheck;
    }
}
