/*
 * Shows the retrieve explanation layout and sets a navigation bar with a back button and the
 * retrieve explanation title. mNavigationBar is null until RetrieveExplainView_ViewBinding assigns
 * it.
 */
package com.weldatra.moonlargebox.app.docker;

import android.os.Bundle;

import butterknife.BindView;

import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.moonlargebox.R;
import com.weldatra.mvp.view.ViewDelegate;

public class RetrieveExplainView extends ViewDelegate{

    @BindView(R.id.navigationbar)
    NavigationBar mNavigationBar;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_retrieve_explain;
    }

    @Override
    public void initWidget(Bundle savedInstanceState) {
        setNavigationBarBasicStyleWithBack(mNavigationBar, R.string.title_retrieve_explain);
    }
}
