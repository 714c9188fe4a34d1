/*
 * Supplies the about screen's layout and, once its views are bound, sets up a navigation bar with
 * a back button and a label showing the installed version name.
 */
package com.weldatra.moonlargebox.app.settings.about;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.weldatra.basics.utils.PhoneUtils;
import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.moonlargebox.R;
import com.weldatra.mvp.view.ViewDelegate;

public class AboutView extends ViewDelegate {

    @BindView(R.id.navigationbar)
    NavigationBar mNavigationBar;
    @BindView(R.id.tv_version)
    TextView mTvVersion;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void initWidget(Bundle savedInstanceState) {
        setNavigationBarBasicStyleWithBack(mNavigationBar, R.string.title_about);

        // The version name comes from PhoneUtils for the current activity and is shown with only a
        // leading V added in front.
        mTvVersion.setText("V" + PhoneUtils.getLocalVersionName(getActivity()));
    }
}
