package com.weldatra.moonlargebox.entity;

import java.io.Serializable;

/**
 * One product line of an appointment: the product and how many.
 */
public class SubscribeProduct implements Serializable {

    private static final long serialVersionUID = 5873320194518890373L;

    public Product product;
    public int num;
}
