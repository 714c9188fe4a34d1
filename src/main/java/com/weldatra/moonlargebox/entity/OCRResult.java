/*
 * Serializable result of reading an identity document, with public name, type, number, sex and
 * birth strings.
 */
package com.weldatra.moonlargebox.entity;

import java.io.Serializable;

public class OCRResult implements Serializable{
    public String name ;
    /**
     * 	表示证件类型：
     * I（身份证正面）
     * I2（身份证反面）
     * 116（港澳通行证）
     * 111（台湾通行证)
     */
    public String type ;
    public String no ;
    public String sex ;
    public String birth ;

    /**
     * Includes name, type, no and sex but leaves out birth.
     */
    @Override
    public String toString() {
        return "OCRResult{" +
                "name='" + name + '\'' +
                ", type='" + type + '\'' +
                ", no='" + no + '\'' +
                ", sex='" + sex + '\'' +
                '}';
    }
}
