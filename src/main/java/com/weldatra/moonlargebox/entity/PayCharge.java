package com.weldatra.moonlargebox.entity;

import java.io.Serializable;

//充值信息或切换物业费
public class PayCharge implements Serializable {
    public String orderInfo;//充值backinfo
    public String orderNo;//订单编号
    public String tradeType;   // 三方支付类型
    public int recordId; //订单id
    /**
     * A boxed Double, so it is null when absent. Check for null before unboxing.
     */
    public Double payAmt; //总价格
    public String payType;//支付方式
    public String desc;//描述
}
