/*
 * Shows the new-user guide screen: the fetched guide items enable the receiving and sending guide
 * cards, each of which opens WebActivity with that item's page and rule page. The
 * "main_jump_to_guidelines" extra tells whether MainActivity opened this screen. If it did not, a
 * skip item is added, and both the hardware Back key and the navigation back button go to
 * MainActivity instead of just closing. The guide cards get their click listener only after the
 * fetch returns the matching item, so goCollect and goDelivery run only once their item is set.
 */
package com.weldatra.moonlargebox.app.guide;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.weldatra.basics.utils.Go;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.app.guide.certification.CertificationEVPIActivity;
import com.weldatra.moonlargebox.app.main.MainActivity;
import com.weldatra.moonlargebox.app.web.WebActivity;
import com.weldatra.moonlargebox.entity.GuideItem;
import com.weldatra.moonlargebox.entity.NewGuideLines;
import com.weldatra.moonlargebox.utils.OnResultListener;
import com.weldatra.moonlargebox.utils.UmengEventMonitor;
import com.weldatra.mvp.presenter.ActivityPresenterDelegate;
import com.weldatra.mvp.route.MVPRouter;

/**
 * description:新手指引
 */
@MVPRouter(modelDelegate = NewGuidelinesModel.class, viewDelegate = NewGuidelinesView.class)
public class NewGuidelinesActivity extends ActivityPresenterDelegate<NewGuidelinesModel, NewGuidelinesView> implements View
        .OnClickListener {
    /**
     * Filled in by reqData from the items with id 1 (receiving guide) and id 2 (sending guide);
     * null until then.
     */
    private GuideItem mCollectGuideItem;
    private GuideItem mDeliveryGuideItem;

    /**
     * Passes the main page and the rule page, each as URL and title, under the webUrl and webTitle
     * keys and their _detail variants.
     */
    private void goCollect() {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("webUrl", mCollectGuideItem.url);
        intent.putExtra("webTitle", mCollectGuideItem.name);
        intent.putExtra("webUrl_detail", mCollectGuideItem.ruleUrl);
        intent.putExtra("webTitle_detail", mCollectGuideItem.ruleName);
        Go.startActivity(this, intent);
    }

    private void goDelivery() {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("webUrl", mDeliveryGuideItem.url);
        intent.putExtra("webTitle", mDeliveryGuideItem.name);
        intent.putExtra("webUrl_detail", mDeliveryGuideItem.ruleUrl);
        intent.putExtra("webTitle_detail", mDeliveryGuideItem.ruleName);
        Go.startActivity(this, intent);
    }

    /**
     * Walks every returned item, ignoring ids other than 1 and 2; if an id appears twice, the
     * later item wins. A failure does nothing, so the cards stay without listeners.
     */
    private void reqData() {
        mModelDelegate.reqNewGuidelines(this, new OnResultListener<NewGuideLines>() {
            @Override
            public void onResult(NewGuideLines newGuideLines) {
                if (mViewDelegate != null && newGuideLines.items != null) {
                    for (GuideItem guideItem : newGuideLines.items) {
                        if (guideItem.id == 1) {//收件指引
                            mCollectGuideItem = guideItem;
                            mViewDelegate.setOnClickListener(NewGuidelinesActivity.this, R.id.cv_collect_guidance);
                        } else if (guideItem.id == 2) {//发件指引
                            mDeliveryGuideItem = guideItem;
                            mViewDelegate.setOnClickListener(NewGuidelinesActivity.this, R.id.cv_delivery_guidance);
                        }
                    }
                }
            }

            @Override
            public void onFailed(String errorMessage) {

            }
        });
    }

    /**
     * Back action: when this screen was not opened from MainActivity, it starts MainActivity and
     * finishes itself; otherwise it just finishes.
     */
    public void installBackEvent() {
        if (!getIntent().getBooleanExtra("main_jump_to_guidelines", false)) {
            Go.startActivityAndFinishSelf(NewGuidelinesActivity.this, new Intent(NewGuidelinesActivity.this, MainActivity.class));
        } else {
            finish();
        }
    }

    /**
     * One handler for the apply button and both guide cards, told apart by view id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cv_collect_guidance://收件指引
                goCollect();
                break;
            case R.id.cv_delivery_guidance://发件指引
                goDelivery();
                break;
            case R.id.btn_apply_use://申请使用
                // Certification opens on top while this screen stays on the stack, and the
                // statistics event is logged after the start.
                Go.startActivity(this, new Intent(NewGuidelinesActivity.this, CertificationEVPIActivity.class));
                UmengEventMonitor.guidelinesApplyUseStatistics(this);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewDelegate.setOnClickListener(this, R.id.btn_apply_use);//申请使用
        if (!getIntent().getBooleanExtra("main_jump_to_guidelines", false)) {//显示跳过
            mViewDelegate.initSkipItem();
            mViewDelegate.setSkipItemClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Go.startActivityAndFinishSelf(NewGuidelinesActivity.this, new Intent(NewGuidelinesActivity.this, MainActivity.class));
                }
            });
        }
        // The navigation back button follows the same rule as the hardware Back key.
        mViewDelegate.setNavigationBarBasicStyleWithBack(mViewDelegate.getNavigationBar(), R.string.title_new_guidelines, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                installBackEvent();
            }
        });
        mViewDelegate.hideApplyButton();
        // The fetch runs last, after the listeners and the navigation bar are set up.
        reqData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed by returning true, so the default finish does not run and
        // installBackEvent decides instead; other keys go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            installBackEvent();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
