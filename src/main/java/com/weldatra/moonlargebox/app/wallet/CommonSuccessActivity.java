package com.weldatra.moonlargebox.app.wallet;

import android.os.Bundle;
import android.view.View;

import com.weldatra.moonlargebox.R;
import com.weldatra.mvp.presenter.ActivityPresenterDelegate;
import com.weldatra.mvp.route.MVPRouter;

/**
 * Shared result screen of the wallet operations (recharge, account binding). The starter finishes
 * itself, so done and back both return to the screen before it.
 * Extras: success_type (int; 1, a wallet operation, is the only type sent), is_success (boolean),
 * success_title (the title bar) and success_title_tips (the line under the icon).
 */
@MVPRouter(modelDelegate = CommonSuccessModel.class, viewDelegate = CommonSuccessView.class)
public class CommonSuccessActivity extends ActivityPresenterDelegate<CommonSuccessModel, CommonSuccessView> implements View.OnClickListener {

    private int mSuccessType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSuccessType = getIntent().getIntExtra("success_type", 1);
        boolean isSuccess = getIntent().getBooleanExtra("is_success", false);
        String title = getIntent().getStringExtra("success_title");
        String tips = getIntent().getStringExtra("success_title_tips");
        mViewDelegate.showResult(title, tips, isSuccess);
        mViewDelegate.setOnClickListener(this, R.id.common_success_done_btn);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_success_done_btn:
                finish();
                break;
        }
    }
}
