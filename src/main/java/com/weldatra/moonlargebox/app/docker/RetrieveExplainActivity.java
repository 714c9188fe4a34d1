/*
 * Screen for the retrieve explanation, whose model and view classes are named in the MVPRouter
 * annotation and used as the presenter's type arguments.
 */
package com.weldatra.moonlargebox.app.docker;

import com.weldatra.mvp.presenter.ActivityPresenterDelegate;
import com.weldatra.mvp.route.MVPRouter;

@MVPRouter(modelDelegate = RetrieveExplainModel.class, viewDelegate = RetrieveExplainView.class)
public class RetrieveExplainActivity extends ActivityPresenterDelegate<RetrieveExplainModel, RetrieveExplainView> {
}
