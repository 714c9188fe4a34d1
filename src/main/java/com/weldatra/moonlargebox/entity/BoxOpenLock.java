/*
 * Describes one box for opening or locking: its id and number, the store name, the product it
 * holds, whether it may be opened and whether it is in use. Each private field has a plain getter
 * and setter.
 */
package com.weldatra.moonlargebox.entity;

import java.io.Serializable;

/**
 * 箱子打开或锁上
 */
public class BoxOpenLock implements Serializable {

	private static final long serialVersionUID = 5950355158446290640L;
	private int boxId;
	private String boxNo;
	private String storeName;
	/**
	 * Null until setProduct is called, so check it before reading its details.
	 */
	private ProductBox product;
	private boolean canOpen;
	private boolean used;// Whether there are products

	public int getBoxId() {
		return boxId;
	}

	public String getBoxNo() {
		return boxNo;
	}

	public ProductBox getProduct() {
		return product;
	}

	public String getStoreName() {
		return storeName;
	}

	public boolean isCanOpen() {
		return canOpen;
	}

	public boolean isUsed() {
		return used;
	}

	public void setBoxId(int boxId) {
		this.boxId = boxId;
	}

	public void setBoxNo(String boxNo) {
		this.boxNo = boxNo;
	}

	public void setCanOpen(boolean canOpen) {
		this.canOpen = canOpen;
	}

	public void setProduct(ProductBox product) {
		this.product = product;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public void setUsed(boolean used) {
		this.used = used;
	}

}
