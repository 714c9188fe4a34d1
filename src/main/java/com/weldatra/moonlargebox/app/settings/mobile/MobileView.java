/*
 * View delegate for the mobile management page. It binds a navigation bar and a text view and
 * shows a number after passing it through FormatUtils.formatPrivateMobileNo.
 */
package com.weldatra.moonlargebox.app.settings.mobile;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.utils.FormatUtils;
import com.weldatra.mvp.view.ViewDelegate;

/**
 * @description 手机号管理 界面
 */
public class MobileView extends ViewDelegate {


    @BindView(R.id.navigationbar)
    NavigationBar mNavigationBar;
    @BindView(R.id.tv_mobile)
    TextView mTvMobile;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_mobile;
    }

    @Override
    public void initWidget(Bundle savedInstanceState) {
        // Unlike the other delegates in this package, this one calls the base initWidget before
        // styling the navigation bar.
        super.initWidget(savedInstanceState);
        setNavigationBarBasicStyleWithBack(mNavigationBar, R.string.title_mobile);
    }

    public void setMobile(String mobile) {
        // The caller passes the raw number, and the formatting happens only here before display.
        mTvMobile.setText(FormatUtils.formatPrivateMobileNo(mobile));
    }
}
