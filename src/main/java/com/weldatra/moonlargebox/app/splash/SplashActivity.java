/*
 * Hosts the swipeable splash pages: the router annotation pairs it with SplashModel and
 * SplashView, and it reports no finish animation to its base class.
 */
package com.weldatra.moonlargebox.app.splash;

import android.os.Bundle;

import com.weldatra.mvp.presenter.ActivityPresenterDelegate;
import com.weldatra.mvp.route.MVPRouter;

@MVPRouter(modelDelegate = SplashModel.class, viewDelegate = SplashView.class)
public class SplashActivity extends ActivityPresenterDelegate<SplashModel, SplashView> {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean hasFinishAnimation() {
        return false;
    }
}
