/*
 * Holds version, update and maintenance values as public fields with no accessors. When a value is
 * absent, the booleans default to false and versionCode to 0.
 */
package com.weldatra.moonlargebox.entity;

import java.io.Serializable;

public class Update implements Serializable {
    public String desc;
    public String feedBackUrl;
    public boolean force;
    public String forceDesc;
    public String licenseUrl;
    public String maintainDesc;
    public String maintainTitle;
    public boolean maintaining;
    public boolean update;
    public String url;
    public int versionCode;
    public String versionName;
}
