/*
 * Serializable wrapper holding one AccountInfo reference, set by the constructor or the setter.
 * Serializing the wrapper also writes the held AccountInfo, so that type must be serializable too
 * or writing fails.
 */
package com.weldatra.moonlargebox.entity.RxBusEntity;

import com.weldatra.moonlargebox.entity.AccountInfo;

import java.io.Serializable;

/**
 * ********************************************************************
 * 刷新个人账户信息
 */

public class RefreshAccountInfo implements Serializable {
    private static final long serialVersionUID = -5094720004302019871L;

    private AccountInfo mAccountInfo;

    public RefreshAccountInfo(AccountInfo accountInfo) {
        mAccountInfo = accountInfo;
    }

    public AccountInfo getAccountInfo() {
        return mAccountInfo;
    }

    public void setAccountInfo(AccountInfo accountInfo) {
        mAccountInfo = accountInfo;
    }
}
