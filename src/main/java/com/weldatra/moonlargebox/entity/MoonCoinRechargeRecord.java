/*
 * Serializable record of one coin recharge: who recharged, how many coins were bought and granted,
 * what was paid, and its payment, accounting and cash-out states. Every field is private behind
 * getters and setters with no checks, so the record enforces none of the relations described in
 * the class comment. Counts are ints, money values are doubles, and the three time values stay as
 * formatted strings.
 */
package com.weldatra.moonlargebox.entity;

import java.io.Serializable;

public class MoonCoinRechargeRecord implements Serializable{

    private static final long serialVersionUID = 2845546753205910892L;
    /**
     * {
     "id":"OB1880037" ,//微信充值ID
     "memberId":"MI1645"  ,//用户ID
     "amount":400 ,//币充值数量
     "price":200.00 ,//表示实际支付金额(元）
     "memo":"微信交易" ,//备注
     "percent":15 ,//赠送币比例
     "payState":"1" ,//付款状态：0未支付 1已支付
     "accState":"0" ,//表示是否入账：0未入账 1已入账
     "state":"0" ,//表示兑现状态：0兑现申请 1 兑现 2 退款
     "accDate":"2015-09-09 13:47:47" ,//入账时间：用户确认支付完成入账
     "totalAmount":401 ,//最终获得币数量(包含充值金额和赠送币)
     "totalPrice":200.00 ,//表示实际支付金额(元）
     "mealId":"  " ,//优惠活动ID（表示优惠活动时获得码包）
     "updateTime":"2015-09-09 13:47:47" ,//最后更新时间
     "insertTime":"2015-09-09 13:47:47"
     }
     **/

    private String id ;
    private String memberId ;
    /**
     * Nothing here derives totalAmount from amount and percent, so both must be supplied.
     */
    private int amount ;
    /**
     * Prices are doubles, so 0.1 + 0.2 yields 0.30000000000000004; round before display or
     * comparison.
     */
    private double price ;
    private String memo ;
    /**
     * A whole-number percentage such as 15; 15 / 100 in int arithmetic is 0, so convert to double
     * first.
     */
    private  int percent ;
    /**
     * payState and accState are text codes such as "1" and "0"; compare them with equals, not ==.
     */
    private String payState ;
    private String accState ;
    /**
     * Unlike the two other states, state is typed as RechargeEnum, so only that enum's constants
     * can be stored here.
     */
    private RechargeEnum state ;
    /**
     * accDate, updateTime and insertTime are formatted date-time text, not epoch numbers, so
     * ordering them by time needs parsing first.
     */
    private String accDate ;
    private int totalAmount ;
    private double totalPrice ;
    private String mealId ;
    private String updateTime ;
    private String insertTime ;

    public String getAccDate() {
        return accDate;
    }

    public String getAccState() {
        return accState;
    }

    public int getAmount() {
        return amount;
    }

    public String getId() {
        return id;
    }

    public String getInsertTime() {
        return insertTime;
    }

    public String getMealId() {
        return mealId;
    }

    public String getMemberId() {
        return memberId;
    }

    public String getMemo() {
        return memo;
    }

    public String getPayState() {
        return payState;
    }

    public int getPercent() {
        return percent;
    }

    public double getPrice() {
        return price;
    }

    public RechargeEnum getState() {
        return state;
    }

    public int getTotalAmount() {
        return totalAmount;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setAccDate(String accDate) {
        this.accDate = accDate;
    }

    public void setAccState(String accState) {
        this.accState = accState;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInsertTime(String insertTime) {
        this.insertTime = insertTime;
    }

    public void setMealId(String mealId) {
        this.mealId = mealId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setPayState(String payState) {
        this.payState = payState;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setState(RechargeEnum state) {
        this.state = state;
    }

    public void setTotalAmount(int totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
