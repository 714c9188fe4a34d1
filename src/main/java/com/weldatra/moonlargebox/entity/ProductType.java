package com.weldatra.moonlargebox.entity;

/**
 * Kind of a box product; desc is the name shown for it.
 */
public enum ProductType {
    BOX("月光保箱");

    private String desc;

    ProductType(String desc) {
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }
}
