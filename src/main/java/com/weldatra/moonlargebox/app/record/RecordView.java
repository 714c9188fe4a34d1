/*
 * Binds the activity_record layout's navigation bar, radio group and view pager, and applies the
 * back-button navigation style. This class binds mRgRecordContainer and mVpRecordContainer but
 * does not configure them.
 */
package com.weldatra.moonlargebox.app.record;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import butterknife.BindView;

import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.moonlargebox.R;
import com.weldatra.mvp.view.ViewDelegate;

public class RecordView extends ViewDelegate {
    @BindView(R.id.navigationbar)
    NavigationBar mNavigationBar;
    @BindView(R.id.rg_record_container)
    RadioGroup mRgRecordContainer;
    @BindView(R.id.vp_record_container)
    ViewPager mVpRecordContainer;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_record;
    }

    @Override
    public void initWidget(Bundle savedInstanceState) {
        super.initWidget(savedInstanceState);
        // This overload takes no title argument, unlike the title-setting calls in the other
        // record views.
        setNavigationBarBasicStyleWithBack(mNavigationBar);
    }
}
