/*
 * Describes one item in a box by box number, name and quantity, all strings set through the only
 * constructor and changeable through setters.
 */
package com.weldatra.moonlargebox.entity;

import java.io.Serializable;

public class BalanceGoodsInfo implements Serializable {

	private static final long serialVersionUID = 3839529530558680101L;

	private String boxNo;
	
	private String name;
	
	/**
	 * The quantity is text, so it must be parsed before counting.
	 */
	private String num;
	

	public BalanceGoodsInfo(String boxNo, String name, String num) {
		super();
		this.boxNo = boxNo;
		this.name = name;
		this.num = num;
	}


	public String getBoxNo() {
		return boxNo;
	}
	public String getName() {
		return name;
	}
	public String getNum() {
		return num;
	}
	public void setBoxNo(String boxNo) {
		this.boxNo = boxNo;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setNum(String num) {
		this.num = num;
	}
	
	
}
