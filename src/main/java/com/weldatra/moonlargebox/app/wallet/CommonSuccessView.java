package com.weldatra.moonlargebox.app.wallet;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.moonlargebox.R;
import com.weldatra.mvp.view.ViewDelegate;

/**
 * Result page of a wallet operation: the operation as the title, a success or failure icon and
 * the tips line under it, and a done button.
 */
public class CommonSuccessView extends ViewDelegate {

    private NavigationBar mNavigationBar;
    private ImageView mStateIv;
    private TextView mTipsTv;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_common_success;
    }

    @Override
    public void initWidget(Bundle savedInstanceState) {
        mNavigationBar = (NavigationBar) getRootView().findViewById(R.id.navigationbar);
        mStateIv = (ImageView) getRootView().findViewById(R.id.common_success_state_iv);
        mTipsTv = (TextView) getRootView().findViewById(R.id.common_success_tips_tv);
        setNavigationBarBasicStyleWithBack(mNavigationBar);
    }

    public void showResult(String title, String tips, boolean isSuccess) {
        mNavigationBar.titleText(title);
        mStateIv.setImageResource(isSuccess ? R.drawable.ic_common_success : R.drawable.ic_common_failed);
        mTipsTv.setText(tips);
    }
}
