/*
 * Holds times-purchase data: a cost, a count, two descriptions and a protocol URL.
 */
package com.weldatra.moonlargebox.entity;

public class CollectTimesInfo {
    public double timesCost;
    public int boxTimes;
    public String timesDesc;
    public String timesWithdrawDesc;
    public String protocolUrl;
}
