/*
 * Extends the shared paged response type PagesBean with one extra string field, todayNum, with
 * plain accessors.
 */
package com.weldatra.moonlargebox.entity;

import com.weldatra.http.response.PagesBean;

import java.io.Serializable;

public class RecordPagesBean<T> extends PagesBean<T> implements Serializable {
    private static final long serialVersionUID = 7679160581266417087L;

    private String todayNum;

    public String getTodayNum() {
        return todayNum;
    }

    public void setTodayNum(String todayNum) {
        this.todayNum = todayNum;
    }
}
