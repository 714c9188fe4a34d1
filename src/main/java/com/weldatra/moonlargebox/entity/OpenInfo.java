/*
 * One receiving or return line held as text, so num is a String and a caller must parse it to
 * count with it.
 */
package com.weldatra.moonlargebox.entity;

import java.io.Serializable;

/**
 * One line of the receiving/return list of a record detail.
 */
public class OpenInfo implements Serializable {

    private static final long serialVersionUID = -2893137781263394620L;

    private String title;
    private String type;
    private String num;

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    /**
     * type is the only field with a setter, so it alone can change after the line is built.
     */
    public void setType(String type) {
        this.type = type;
    }

    public String getNum() {
        return num;
    }
}
