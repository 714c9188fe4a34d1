/*
 * View for the payment result screen. It binds a navigation bar and two list rows, then fills them
 * when the widgets are initialized: the base bar style, the pay-success title and fixed row texts.
 */
package com.weldatra.moonlargebox.app.guide.result;

import android.os.Bundle;

import butterknife.BindView;

import com.weldatra.basics.view.grouplist.GroupListItemAccessoryView;
import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.moonlargebox.R;
import com.weldatra.mvp.view.ViewDelegate;

public class DepositPayResultView extends ViewDelegate {

    @BindView(R.id.navigationbar)
    NavigationBar mNavigationBar;
    @BindView(R.id.gliv_address)
    GroupListItemAccessoryView mGlivAddress;
    @BindView(R.id.gliv_phone)
    GroupListItemAccessoryView mGlivPhone;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_deposit_pay_result;
    }

    @Override
    public void initWidget(Bundle savedInstanceState) {
        setNavigationBarBasicStyle(mNavigationBar);
        mNavigationBar.titleText(R.string.title_pay_success);
        // The address row ends in an arrow accessory and the phone row shows centered text. Both
        // rows use fixed strings and the launcher icon.
        mGlivAddress.imageView(R.mipmap.ic_launcher)
                .titleText("示例区示例路1号")
                .accessoryArrow(R.mipmap.ic_launcher);
        mGlivPhone.imageView(R.mipmap.ic_launcher)
                .titleText("联系电话")
                .centerText("000-00000000");
    }
}
