/*
 * Holds three box counts for a class summary, each stored and returned as a String.
 */
package com.weldatra.moonlargebox.entity;

import java.io.Serializable;

public class DockerClassStatistics implements Serializable {
    /**
     * The counts are Strings, not numbers, so arithmetic or numeric sorting needs parsing first,
     * and a null or non-numeric value fails at that point.
     */
    private String refundNum;
    private String totalBox;
    private String unRecycleNum;

    public String getRefundNum() {
        return refundNum;
    }

    public String getTotalBox() {
        return totalBox;
    }

    public String getUnRecycleNum() {
        return unRecycleNum;
    }

    public void setRefundNum(String refundNum) {
        this.refundNum = refundNum;
    }

    public void setTotalBox(String totalBox) {
        this.totalBox = totalBox;
    }

    public void setUnRecycleNum(String unRecycleNum) {
        this.unRecycleNum = unRecycleNum;
    }
}
