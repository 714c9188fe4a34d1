/*
 * Holds a charge offer as plain data: a fee, a list of ChargeInfoItem options, a list of PayWay
 * choices, a protocol URL, and an ad image URL with its link. Each getter and setter reads or
 * writes its field directly, with no checks or copying. A list returned by a getter is therefore
 * the same object that is stored, and changes made through it show up here. Both classes implement
 * Serializable, so a filled instance can be passed along or stored whole.
 */
package com.weldatra.moonlargebox.entity;

import java.io.Serializable;
import java.util.List;

public class ChargeInfo implements Serializable {
    /**
     * Static nested type, so an item can be built and serialized without an enclosing ChargeInfo.
     * Its fields are public and also reachable through the accessors, so both paths read and write
     * the same value.
     */
    public static class ChargeInfoItem implements Serializable {
        public int id;
        public String desc;
        public double money;
        public int times;
        public String bgImg;
        public boolean sales;

        public String getBgImg() {
            return bgImg;
        }

        public String getDesc() {
            return desc;
        }

        public int getId() {
            return id;
        }

        public double getMoney() {
            return money;
        }

        public int getTimes() {
            return times;
        }

        public boolean isSales() {
            return sales;
        }

        public void setBgImg(String bgImg) {
            this.bgImg = bgImg;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setMoney(double money) {
            this.money = money;
        }

        public void setSales(boolean sales) {
            this.sales = sales;
        }

        public void setTimes(int times) {
            this.times = times;
        }
    }

    /**
     * Only the two ad fields are private. The rest are public, and code can assign them directly
     * without going through the setters.
     */
    private String adImageLink;

    private String adImageUrl;
    public double fee;
    /**
     * Stays null until set. getMeals hands back this same list, not a copy.
     */
    public List<ChargeInfoItem> meals;
    public List<PayWay> payWays;
    public String protocolUrl;

    public String getAdImageLink() {
        return adImageLink;
    }

    public String getAdImageUrl() {
        return adImageUrl;
    }

    public double getFee() {
        return fee;
    }

    public List<ChargeInfoItem> getMeals() {
        return meals;
    }

    public List<PayWay> getPayWays() {
        return payWays;
    }

    public String getProtocolUrl() {
        return protocolUrl;
    }

    public void setAdImageLink(String adImageLink) {
        this.adImageLink = adImageLink;
    }

    public void setAdImageUrl(String adImageUrl) {
        this.adImageUrl = adImageUrl;
    }

    public void setFee(double fee) {
        this.fee = fee;
    }

    public void setMeals(List<ChargeInfoItem> meals) {
        this.meals = meals;
    }

    public void setPayWays(List<PayWay> payWays) {
        this.payWays = payWays;
    }

    public void setProtocolUrl(String protocolUrl) {
        this.protocolUrl = protocolUrl;
    }

}
