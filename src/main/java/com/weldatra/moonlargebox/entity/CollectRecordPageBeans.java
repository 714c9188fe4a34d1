/*
 * Extends PagesBean with running totals of collect cost and count for a page of records.
 */
package com.weldatra.moonlargebox.entity;

import com.weldatra.http.response.PagesBean;

import java.io.Serializable;

public class CollectRecordPageBeans<T> extends PagesBean<T> implements Serializable {

    public float totalCollectCost;
    public int totalCollectCount;
}
