package com.weldatra.moonlargebox.entity;

import java.io.Serializable;

/**
 * One day's stock record of one kind: type is a StockRecordType name, accDate is "yyyyMMdd".
 */
public class NewRecordItem implements Serializable {

    private static final long serialVersionUID = 7755601742916283410L;

    private String type;
    private String typeName;
    private String accDate;
    private int num;

    public String getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getAccDate() {
        return accDate;
    }

    public int getNum() {
        return num;
    }
}
