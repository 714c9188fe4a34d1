/*
 * Serializable bean describing one packaged order entry: its name, count, order link, packaging
 * time, box compartment number, a contact mobile and a list of goods details. Each accessor just
 * reads or writes one field with no checks.
 */
package com.weldatra.moonlargebox.entity;

import java.io.Serializable;
import java.util.List;

public class PackageOrderItem implements Serializable {


    private static final long serialVersionUID = -3519736052199672424L;

    public String name;
    /**
     * The count is kept as a string and, unlike most fields here, is private, so it is read and
     * written only through getNum and setNum.
     */
    private String num;
    public String orderId;
    public long packageTime;
    public String orderNo;
    public String boxNo;//格口编号
    public String mobile;
    public List<GoodsDetail> goodsDetial;



    public String getBoxNo() {
        return boxNo;
    }

    /**
     * Hands back the same list held in the field rather than a copy, and returns null when none
     * was set.
     */
    public List<GoodsDetail> getGoodsDetial() {
        return goodsDetial;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public String getNum() {
        return num;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public long getPackageTime() {
        return packageTime;
    }

    public void setBoxNo(String boxNo) {
        this.boxNo = boxNo;
    }

    public void setGoodsDetial(List<GoodsDetail> goodsDetial) {
        this.goodsDetial = goodsDetial;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPackageTime(long packageTime) {
        this.packageTime = packageTime;
    }
}
