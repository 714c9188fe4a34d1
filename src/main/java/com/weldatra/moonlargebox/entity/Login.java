/*
 * Serializable login result holding a token, a certification flag, a user tag, a store id and a
 * registration id. token and certificated are public and read directly, while the three private
 * fields go through accessors.
 */
package com.weldatra.moonlargebox.entity;

import java.io.Serializable;

public class Login implements Serializable {

    /**
     * Prints only the token, so the other four fields never appear in this string.
     */
    @Override
    public String toString() {
        return "Login{" +
                "token='" + token + '\'' +
                '}';
    }

    public String token;
    private String userTag;
    public boolean certificated ;
    private String storeId ;
    private String registrationID ;

    public String getRegistrationID() {
        return registrationID;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getUserTag() {
        return userTag;
    }

    public void setRegistrationID(String registrationID) {
        this.registrationID = registrationID;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public void setUserTag(String userTag) {
        this.userTag = userTag;
    }
}
