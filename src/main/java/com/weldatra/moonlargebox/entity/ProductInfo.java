/*
 * A read-only goods line of a title and a count; like OpenInfo's, num is text, not a number.
 */
package com.weldatra.moonlargebox.entity;

import java.io.Serializable;

/**
 * One goods line of a record detail.
 */
public class ProductInfo implements Serializable {

    private static final long serialVersionUID = 4160733725510832976L;

    private String title;
    private String num;

    public String getTitle() {
        return title;
    }

    public String getNum() {
        return num;
    }
}
