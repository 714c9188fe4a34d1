/*
 * Holds deposit data: an amount, a list of PayWay options and a protocol URL.
 */
package com.weldatra.moonlargebox.entity;

import java.io.Serializable;
import java.util.List;

public class DepositInfo implements Serializable {
    public double depositAmt;
    public List<PayWay> payWay;
    public String protocolUrl;
}
