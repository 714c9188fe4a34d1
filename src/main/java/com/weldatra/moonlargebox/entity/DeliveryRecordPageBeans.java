/*
 * Extends PagesBean with running totals of delivery earnings and count for a page of records.
 */
package com.weldatra.moonlargebox.entity;

import com.weldatra.http.response.PagesBean;

import java.io.Serializable;

public class DeliveryRecordPageBeans<T> extends PagesBean<T> implements Serializable {

    public float totalDeliveryEarn;
    public int totalDeliveryCount;
}
