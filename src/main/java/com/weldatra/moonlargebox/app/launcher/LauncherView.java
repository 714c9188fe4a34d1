/*
 * View for the launch screen. showProgress reveals the download progress area, and updateProgress
 * sets both the bar and the percentage label.
 */
package com.weldatra.moonlargebox.app.launcher;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.weldatra.moonlargebox.R;
import com.weldatra.mvp.view.ViewDelegate;

public class LauncherView extends ViewDelegate {
    @BindView(R.id.tv_update)
    TextView mUpdateTv;
    @BindView(R.id.ll_progress)
    View mLayoutProgress;
    @BindView(R.id.numberprogressbar)
    NumberProgressBar mNumberProgressBar;

    @Override
    protected boolean isSetPageBackgroundColor() {
        return false;
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_launcher;
    }


    public void showProgress() {
        mLayoutProgress.setVisibility(View.VISIBLE);
    }

    public void updateProgress(float progress) {
        if (mNumberProgressBar != null) {
            // The float is truncated, so 99.9 shows as 99 on the bar and in the label.
            mNumberProgressBar.setProgress((int) progress);
        }

        mUpdateTv.setText("检查更新中 " + (int) progress + "%");
    }
}
