package com.weldatra.moonlargebox.entity;

import java.io.Serializable;

/**
 * A kind of stock record the list can be filtered by; type "" means all. Shown in the picker by
 * its typeName (toString).
 */
public class RecordTypeItem implements Serializable {

    private static final long serialVersionUID = -4092714426371905066L;

    private String type;
    private String typeName;

    public RecordTypeItem(String type, String typeName) {
        this.type = type;
        this.typeName = typeName;
    }

    public String getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }

    @Override
    public String toString() {
        return typeName;
    }
}
