/*
 * Carries four strings, boxNum, desc, memo and ruleUrl, with plain accessors and no validation.
 */
package com.weldatra.moonlargebox.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape, and any change
 * to its members changes the serialized identity.
 */
public class ReturnHomeInfo implements Serializable {
    private String boxNum;
    private String desc;
    private String memo;
    private String ruleUrl;

    public String getBoxNum() {
        return this.boxNum;
    }

    public String getDesc() {
        return this.desc;
    }

    public String getMemo() {
        return this.memo;
    }

    public String getRuleUrl() {
        return this.ruleUrl;
    }

    public void setBoxNum(String boxNum) {
        this.boxNum = boxNum;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setRuleUrl(String ruleUrl) {
        this.ruleUrl = ruleUrl;
    }
}
