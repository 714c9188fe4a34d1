/*
 * Record states, each pairing a description with a string id from -2 to 11, where the ids jump
 * from 4 to 8. The setters change the enum constant itself, so a change made through them is seen
 * everywhere that constant is used.
 */
package com.weldatra.moonlargebox.entity;

public enum RecordType {
    //    订单状态 -1:待支付 -2:待扫码 0:未揽件 1:已揽件  2:待清锁 3:已清锁 4:派件 8:手动授权 9 : 异常 10：揽件取消 11:已完成
    WAIT_PAY("待支付", "-1"),
    WAIT_SCAN("待扫码", "-2"),
    UN_COLLECT("未揽件", "0"),
    COLLECT("已揽件", "1"),
    UN_CLEAR("待清锁", "2"),
    CLEAR("已清锁", "3"),
    SEND("派件", "4"),
    MANUAL("手动授权", "8"),
    UN_NOMAL("异常", "9"),
    CANCELLED("揽件取消", "10"),
    FINISHED("已完成", "11");

    String desc;
    String id;


    RecordType(String desc, String id) {
        this.desc = desc;
        this.id = id;
    }


    public String getDesc() {
        return desc;
    }

    public String getId() {
        return id;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setId(String id) {
        this.id = id;
    }
}
