/*
 * Serializable pair of a goods name and a goods count, both stored as strings and exposed through
 * getters and setters.
 */
package com.weldatra.moonlargebox.entity;

import java.io.Serializable;

public class GoodsInfo implements Serializable {

    /**
     * goodName : 手机
     * goodNum : 1
     */

    private static final long serialVersionUID = 6817089470017309220L;
    private String goodName;
    /**
     * Kept as text even though it holds a count, so parse it before summing.
     */
    private String goodNum;

    public String getGoodName() {
        return goodName;
    }

    public String getGoodNum() {
        return goodNum;
    }

    public void setGoodName(String goodName) {
        this.goodName = goodName;
    }

    public void setGoodNum(String goodNum) {
        this.goodNum = goodNum;
    }
}
