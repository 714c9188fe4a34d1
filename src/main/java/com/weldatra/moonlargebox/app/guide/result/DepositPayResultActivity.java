/*
 * Activity that joins DepositPayResultView and DepositPayResultModel through its router annotation
 * and adds no logic of its own.
 */
package com.weldatra.moonlargebox.app.guide.result;

import com.weldatra.mvp.presenter.ActivityPresenterDelegate;
import com.weldatra.mvp.route.MVPRouter;

@MVPRouter(viewDelegate = DepositPayResultView.class, modelDelegate = DepositPayResultModel.class)
public class DepositPayResultActivity extends ActivityPresenterDelegate<DepositPayResultModel, DepositPayResultView> {
}
