/*
 * Serializable express company record with a public id, icon URL and name, all strings.
 */
package com.weldatra.moonlargebox.entity;

import java.io.Serializable;

public class ExpressCompany implements Serializable{

    public String id ;
    public String iconUrl ;
    public String name ;
}
