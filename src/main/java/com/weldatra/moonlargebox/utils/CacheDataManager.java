package com.weldatra.moonlargebox.utils;

import android.content.Context;

import com.weldatra.basics.utils.SpUtils;
import com.weldatra.moonlargebox.entity.AccountInfo;
import com.weldatra.moonlargebox.entity.BindLock;

/**
 * In-memory state of the running session: the account last fetched from the server and the lock
 * (key device) chosen and connected on the open-box tab. Only the login token ("sp_token") and the
 * lock's battery ("power") live in shared preferences.
 */
public class CacheDataManager {

    private static volatile CacheDataManager sInstance;

    private AccountInfo mAccountInfo;
    private BindLock mBindLock;
    private int mConnectedDeviceId;
    private boolean mHasDeviceConnected;

    private CacheDataManager() {
    }

    public static CacheDataManager getInstance() {
        if (sInstance == null) {
            synchronized (CacheDataManager.class) {
                if (sInstance == null) {
                    sInstance = new CacheDataManager();
                }
            }
        }
        return sInstance;
    }

    public AccountInfo getAccountInfo() {
        return mAccountInfo;
    }

    public void setAccountInfo(AccountInfo accountInfo) {
        mAccountInfo = accountInfo;
    }

    public BindLock getBindLock() {
        return mBindLock;
    }

    public void setBindLock(BindLock bindLock) {
        mBindLock = bindLock;
    }

    /**
     * The id of the lock device connected last (BindLock.id / Device.id).
     */
    public int getConnectedDeviceId() {
        return mConnectedDeviceId;
    }

    public void setConnectedDeviceId(int connectedDeviceId) {
        mConnectedDeviceId = connectedDeviceId;
    }

    public boolean isHasDeviceConnected() {
        return mHasDeviceConnected;
    }

    public void setHasDeviceConnected(boolean hasDeviceConnected) {
        mHasDeviceConnected = hasDeviceConnected;
    }

    /**
     * Keeps the lock's battery level (percent) under "power", where the device screens read it.
     */
    public void savePower(Context context, byte battery) {
        SpUtils.putInt(context, "power", battery);
    }

    /**
     * Records on the cached account whether a box appointment is pending.
     */
    public void updateMakeAppointment(boolean makeAppointment) {
        if (mAccountInfo != null) {
            mAccountInfo.setMakeAppointment(makeAppointment);
        }
    }

    /**
     * Forgets the logged-in account. The token stays until clearLoginToken.
     */
    public void exitLoginStatus() {
        mAccountInfo = null;
    }

    public void clearLoginToken(Context context) {
        SpUtils.putString(context, "sp_token", "");
    }

    /**
     * Forgets the chosen and connected lock.
     */
    public void clearConnectedDockerInfo() {
        mBindLock = null;
        mConnectedDeviceId = 0;
        mHasDeviceConnected = false;
    }
}
