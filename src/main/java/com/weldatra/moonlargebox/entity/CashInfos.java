/*
 * Bundles data for a cash-out: the bound BankCard, box count, price per box, a protocol link and a
 * list of NetStation entries. Public fields and matching getters and setters give two ways to
 * reach each value.
 */
package com.weldatra.moonlargebox.entity;

import java.util.List;

public class CashInfos {

    public BankCard bankCard;
    public int boxNum;
    public double perPrice;
    public String protocolUrl;
    /**
     * Null until set. The setter stores the caller's list itself, so later changes the caller
     * makes to that list show here.
     */
    public List<NetStation> stations;

    public BankCard getBankCard() {
        return bankCard;
    }

    public int getBoxNum() {
        return boxNum;
    }

    public double getPerPrice() {
        return perPrice;
    }

    public String getProtocolUrl() {
        return protocolUrl;
    }

    public List<NetStation> getStations() {
        return stations;
    }

    public void setBankCard(BankCard bankCard) {
        this.bankCard = bankCard;
    }

    public void setBoxNum(int boxNum) {
        this.boxNum = boxNum;
    }

    public void setPerPrice(double perPrice) {
        this.perPrice = perPrice;
    }

    public void setProtocolUrl(String protocolUrl) {
        this.protocolUrl = protocolUrl;
    }

    public void setStations(List<NetStation> stations) {
        this.stations = stations;
    }
}
