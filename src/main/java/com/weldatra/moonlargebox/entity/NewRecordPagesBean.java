/*
 * Extends PagesBean with summary data for a record list: a description, a store type, five
 * counters and a list of record types. Being generic in T, it passes the item type through to the
 * parent, while the summary fields stay the same for every T. All added fields are private and
 * change only through setters, and none of them is computed from the page items.
 */
package com.weldatra.moonlargebox.entity;

import com.weldatra.http.response.PagesBean;

import java.io.Serializable;
import java.util.List;

public class NewRecordPagesBean<T> extends PagesBean<T> implements Serializable{


    private static final long serialVersionUID = 1374918040540206478L;


    /**
     * totalRow : 0
     * asc : null
     * desc :
     * totalPage : 0
     * items : []
     */

    private String desc;
    private StoreTypeEnum storeType;
    /**
     * The five counters are ints defaulting to 0, so a missing value reads the same as a real
     * zero.
     */
    private int storeNum;
    private int todayNum;
    private int bookNum;
    private int frozenNum;
    private int recycleNum;
    private List<RecordTypeItem> types;

    public int getBookNum() {
        return bookNum;
    }

    public String getDesc() {
        return desc;
    }

    public int getFrozenNum() {
        return frozenNum;
    }

    public int getRecycleNum() {
        return recycleNum;
    }

    public int getStoreNum() {
        return storeNum;
    }

    public StoreTypeEnum getStoreType() {
        return storeType;
    }

    public int getTodayNum() {
        return todayNum;
    }

    public List<RecordTypeItem> getTypes() {
        return types;
    }

    public void setBookNum(int bookNum) {
        this.bookNum = bookNum;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setFrozenNum(int frozenNum) {
        this.frozenNum = frozenNum;
    }

    public void setRecycleNum(int recycleNum) {
        this.recycleNum = recycleNum;
    }

    public void setStoreNum(int storeNum) {
        this.storeNum = storeNum;
    }

    public void setStoreType(StoreTypeEnum storeType) {
        this.storeType = storeType;
    }

    public void setTodayNum(int todayNum) {
        this.todayNum = todayNum;
    }

    public void setTypes(List<RecordTypeItem> types) {
        this.types = types;
    }


}
