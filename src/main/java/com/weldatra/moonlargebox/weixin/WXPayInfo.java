package com.weldatra.moonlargebox.weixin;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The WeChat pay request the server prepares, parsed from an order's orderInfo JSON. Field names
 * are WeChat's own keys.
 */
public class WXPayInfo implements Serializable {
    public String appid;
    public String partnerid;
    public String prepayid;
    /**
     * "package" is a Java keyword, hence the different field name.
     */
    @SerializedName("package")
    public String packageValue;
    public String noncestr;
    public String timestamp;
    public String sign;
}
