/*
 * Plain, non-serializable guide entry with an id, two names and two URL fields.
 */
package com.weldatra.moonlargebox.entity;

public class GuideItem{

    public Integer id ;
    public String ruleName ;
    public String url ;
    public String name ;
    public String ruleUrl ;

}
