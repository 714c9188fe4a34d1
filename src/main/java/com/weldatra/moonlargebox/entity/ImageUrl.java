/*
 * Serializable wrapper holding a single public image URL string.
 */
package com.weldatra.moonlargebox.entity;

import java.io.Serializable;

public class ImageUrl implements Serializable{

    public String url ;

}
