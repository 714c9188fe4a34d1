package com.weldatra.moonlargebox.entity;

import java.io.Serializable;

// 缴纳保证金信息
public class PayDeposit implements Serializable {
    public String orderInfo;//充值backinfo
    public String orderNo;//订单编号
    /**
     * Unlike PayCharge, tradeType and payType here are enums rather than strings.
     */
    public TradeType tradeType;   // 三方支付类型
    public int recordId; //订单id
    public Double chargeMoney; //总价格
    public PayType payType;//支付方式
}
