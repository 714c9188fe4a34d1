/*
 * Lays out the timed splash screen and exposes one setter that the activity's countdown uses to
 * relabel the skip button.
 */
package com.weldatra.moonlargebox.app.splash;

import android.os.Bundle;
import android.widget.Button;

import butterknife.BindView;

import com.weldatra.moonlargebox.R;
import com.weldatra.mvp.view.ViewDelegate;

public class SplashTimeTaskView extends ViewDelegate {
    @BindView(R.id.splash_time_task_skip_btn)
    Button mSplashTimeTaskSkipBtn;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_splash_time_task;
    }

    @Override
    protected boolean isSetPageBackgroundColor() {
        return false;
    }

    /**
     * The base page background is turned off above, and white is applied here after the base
     * widget setup.
     */
    @Override
    public void initWidget(Bundle rootContainerSavedState) {
        super.initWidget(rootContainerSavedState);
        setPageBackgroundColorWhite();
    }

    public void setTimeTaskSkipBtnText(String text){
        mSplashTimeTaskSkipBtn.setText(text);
    }
}
