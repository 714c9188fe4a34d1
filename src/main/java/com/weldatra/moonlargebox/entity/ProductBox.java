/*
 * Only the held product's name; with no setter, it is read-only here.
 */
package com.weldatra.moonlargebox.entity;

import java.io.Serializable;

/**
 * The product a box holds.
 */
public class ProductBox implements Serializable {

    private static final long serialVersionUID = -1370463853227914856L;

    private String name;

    public String getName() {
        return name;
    }
}
