/*
 * Holds the result of an open-lock check for a collect box. It records which box it is, whether it
 * can be opened and whether it was used, plus the linked CollectOrderInfo and Product. Accessors
 * pass values straight through. Unlike the order it holds, this class is not Serializable.
 */
package com.weldatra.moonlargebox.entity;

public class CollectOpenLock {

    /**
     * An Integer rather than an int, so an absent id reads as null. The two booleans below instead
     * default to false.
     */
    public Integer boxId;

    public String boxNo;

    public boolean canOpen;

    public CollectOrderInfo boxOrderVO;

    public Product product;

    public boolean used;

    public Integer getBoxId() {
        return boxId;
    }

    public String getBoxNo() {
        return boxNo;
    }

    public CollectOrderInfo getBoxOrderVO() {
        return boxOrderVO;
    }

    public Product getProduct() {
        return product;
    }

    public boolean isCanOpen() {
        return canOpen;
    }

    public boolean isUsed() {
        return used;
    }

    public void setBoxId(Integer boxId) {
        this.boxId = boxId;
    }

    public void setBoxNo(String boxNo) {
        this.boxNo = boxNo;
    }

    public void setBoxOrderVO(CollectOrderInfo boxOrderVO) {
        this.boxOrderVO = boxOrderVO;
    }

    public void setCanOpen(boolean canOpen) {
        this.canOpen = canOpen;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public void setUsed(boolean used) {
        this.used = used;
    }

}
