/*
 * Requests the supported-bank list through RequestWrapper.reqServerShowProgress, passing the
 * activity, fixed arguments and a loading message. The reply, or the error text, reaches the
 * caller through the OnResultListener it passed in.
 */
package com.weldatra.moonlargebox.app.wallet.bank;

import android.support.v7.app.AppCompatActivity;

import com.weldatra.moonlargebox.entity.SupportBanks;
import com.weldatra.moonlargebox.utils.OnResultListener;
import com.weldatra.moonlargebox.utils.RequestWrapper;
import com.weldatra.mvp.model.IModelDelegate;

public class BankListModel implements IModelDelegate {

    public void reqBankList(AppCompatActivity activity, OnResultListener<SupportBanks> onResultListener){
        RequestWrapper.reqServerShowProgress(activity,
                null,
                "15005004",
                "0.1",
                true,
                "加载中...",
                false,
                onResultListener);
    }
}
