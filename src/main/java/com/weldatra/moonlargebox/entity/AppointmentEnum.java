/*
 * Lists the states of an appointment order; each constant pairs a Chinese label with a numeric
 * code kept as text.
 */
package com.weldatra.moonlargebox.entity;

public enum AppointmentEnum {

	WAIT_PAY("待付款","0"), TO_BE_REFUND("待退款","-1"), CLIENT_PAID("客户端已支付","11"), WAIT_CLIENT_PAID("客户端已支付","13"), WAIT_SEND("待发货","1"), SEND("已发货","2"), SUCCESS("已收货","3"), 
	CANCEL("已取消","8"), TIMEOUT("已超时","9"), FINISHED("完成","10"), REFUND_FAIL("退款失败","12"), 
	WAIT_COMFIRM("待确认","14");
	
	/**
	 * The first argument, the label, goes into type and the second, the code, into desc.
	 * CLIENT_PAID and WAIT_CLIENT_PAID share a label and differ only by code, 11 versus 13.
	 */
	private AppointmentEnum(String type,String desc){
		this.type = type;
		this.desc = desc;
	}

    public
    String type;
	public
    String desc;
	
	public String getDesc() {
		return desc;
	}
	public String getType() {
		return type;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public void setType(String type) {
		this.type = type;
	}
}
