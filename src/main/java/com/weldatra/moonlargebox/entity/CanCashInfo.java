/*
 * Public fields for a cash-out check: price per box, box count, card flag, redeemable balance and
 * text.
 */
package com.weldatra.moonlargebox.entity;

public class CanCashInfo {

    public double perPrice;
    public int boxNum;
    public boolean needBindCard;
    public double redeemableAmt;// 可提现余额
    public String desc;

}
