/*
 * Runs a five-second splash with a skip button. A Timer counts the button label down once per
 * second, while a Handler jumps to LoginActivity after 5000 ms unless the button jumps first. Both
 * paths go through toJumpInterface, which forwards the incoming url extra, stores a splash flag
 * and finishes this screen. onDestroy removes the pending jump and cancels the timer.
 */
package com.weldatra.moonlargebox.app.splash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.weldatra.basics.utils.Go;
import com.weldatra.basics.utils.SpUtils;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.app.login.LoginActivity;
import com.weldatra.mvp.presenter.ActivityPresenterDelegate;
import com.weldatra.mvp.route.MVPRouter;

import java.util.Timer;
import java.util.TimerTask;

@MVPRouter(modelDelegate = SplashTimeTaskModel.class, viewDelegate = SplashTimeTaskView.class)
public class SplashTimeTaskActivity extends ActivityPresenterDelegate<SplashTimeTaskModel, SplashTimeTaskView>
        implements View.OnClickListener {

    private int recLen = 5;

    private Handler handler;
    private Runnable runnable;

    Timer timer = new Timer();

    /**
     * Timer ticks run off the main thread, so the countdown and label change are posted to the UI
     * thread. Trace from 5: the first tick at 1 s shows 跳过(4s) and the fifth shows 跳过(0s). The
     * sixth takes recLen to -1, cancels the timer and sets plain 跳过.
     */
    TimerTask task = new TimerTask() {

        @Override
        public void run() {
            runOnUiThread(new Runnable() {      // UI thread
                @Override
                public void run() {
                    recLen--;
                    if (mViewDelegate != null) {
                        mViewDelegate.setTimeTaskSkipBtnText("跳过(" + recLen + "s)");
                    }
                    if (recLen < 0) {
                        timer.cancel();
                        if (mViewDelegate != null) {
                            mViewDelegate.setTimeTaskSkipBtnText("跳过");
                        }
                    }
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewDelegate.setOnClickListener(this, R.id.splash_time_task_skip_btn);
        timer.schedule(task, 1000, 1000);       // timeTask

        handler = new Handler();
        handler.postDelayed(runnable = new Runnable() {
            @Override
            public void run() {
                toJumpInterface();
            }
        }, 5000);
    }

    @Override
    public void onClick(View v) {
        toJumpInterface();
        // The pending delayed jump is removed so it cannot start LoginActivity a second time.
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }
    }

    /**
     * 跳转下一个界面
     */
    private void toJumpInterface() {
        // Needs the launching intent to carry extras; the url value is forwarded as-is, null if
        // absent.
        String url = getIntent().getExtras().getString("url");
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("url",url);
        SpUtils.putBoolean(this, "sp_splash", true);
        Go.startActivityAndFinishSelf(SplashTimeTaskActivity.this, intent);
    }

    @Override
    public boolean hasFinishAnimation() {
        return false;
    }

    @Override
    protected void onDestroy() {
        if (handler != null && runnable != null) {
            handler.removeCallbacks(runnable);
        }
        timer.cancel();
        super.onDestroy();
    }
}
