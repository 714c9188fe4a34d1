/*
 * Hosts the about screen by pairing AboutModel and AboutView through the MVPRouter annotation; the
 * presenter adds no behavior of its own.
 */
package com.weldatra.moonlargebox.app.settings.about;

import com.weldatra.mvp.presenter.ActivityPresenterDelegate;
import com.weldatra.mvp.route.MVPRouter;

@MVPRouter(modelDelegate = AboutModel.class, viewDelegate = AboutView.class)
public class AboutActivity extends ActivityPresenterDelegate<AboutModel, AboutView> {
}
