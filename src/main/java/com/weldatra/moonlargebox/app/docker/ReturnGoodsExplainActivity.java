/*
 * Presents the return goods screen. On creation it loads the return home data and shows it. It
 * routes taps on three views to opening the return rule page, opening the return registration
 * screen, or a dialog that edits the number of items being returned. A successful edit shows a
 * toast, posts NeedRefreshDockerClassStatistics on RxBus for any subscribers, and reloads the
 * return home data so the shown count matches the server. mRuleUrl is the only state here that the
 * loading step and the rule link share.
 */
package com.weldatra.moonlargebox.app.docker;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;

import com.weldatra.basics.utils.Go;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.app.web.WebActivity;
import com.weldatra.moonlargebox.dialog.MoonBoxAlertModifyReturnNumDialog;
import com.weldatra.moonlargebox.entity.ReturnHomeInfo;
import com.weldatra.moonlargebox.entity.RxBusEntity.NeedRefreshDockerClassStatistics;
import com.weldatra.moonlargebox.utils.OnResultListener;
import com.weldatra.moonlargebox.utils.RxBus;
import com.weldatra.moonlargebox.utils.ToastUtils;
import com.weldatra.mvp.presenter.ActivityPresenterDelegate;
import com.weldatra.mvp.route.MVPRouter;

@MVPRouter(modelDelegate = ReturnGoodsExplainModel.class, viewDelegate = ReturnGoodsExplainView.class)
public class ReturnGoodsExplainActivity extends ActivityPresenterDelegate<ReturnGoodsExplainModel, ReturnGoodsExplainView> implements View.OnClickListener {
    /**
     * Holds the rule page address from the last successful load, and stays "" until one arrives,
     * so a tap on the rule link before then opens the web screen with an empty URL.
     */
    private String mRuleUrl = "";

    /**
     * Called from onCreate and again after each successful modify. A failure leaves the current
     * view contents and mRuleUrl as they were and shows the error message as a toast.
     */
    private void getReturnHomeData() {
        mModelDelegate.reqReturnHomeData(this, new OnResultListener<ReturnHomeInfo>() {
            @Override
            public void onResult(ReturnHomeInfo returnHomeInfo) {
                applyReturnHomeInfo(returnHomeInfo);
            }

            @Override
            public void onFailed(String errorMsg) {
                ToastUtils.showCommonToastFromBottom(ReturnGoodsExplainActivity.this, errorMsg);
            }

            private void applyReturnHomeInfo(ReturnHomeInfo returnHomeInfo) {
                // A null result is ignored, so neither the rule URL nor the view changes.
                if (returnHomeInfo != null) {
                    mRuleUrl = returnHomeInfo.getRuleUrl();
                    if (mViewDelegate != null) {
                        mViewDelegate.refreshData(returnHomeInfo);
                    }
                }
            }
        });
    }

    private void showModifyDialog() {
        // Prefills the dialog with the count currently shown in the view, or "0" if the view
        // delegate is null. Turning off cancel means the user must use one of the two buttons.
        new MoonBoxAlertModifyReturnNumDialog.Builder()
                .setText(mViewDelegate == null ? "0" : mViewDelegate.getCurrentNum())
                .setCancelable(false)
                .setCancelButton("取消", null)
                .setSubmitButton("确定", new MoonBoxAlertModifyReturnNumDialog.ClickListener() {
                    @Override
                    public void onClick(DialogFragment dialogFragment, View view, String num) {
                        // An empty entry sends no request and only shows a toast asking for a
                        // number. Any non-empty text is passed on as typed, because the number is
                        // not parsed here.
                        if (!TextUtils.isEmpty(num)) {
                            toModifyReturnNum(num);
                        } else {
                            ToastUtils.showCommonToastFromBottom(ReturnGoodsExplainActivity.this, "请输入修改数量");
                        }
                    }
                })
                .build().show(getSupportFragmentManager(), "MoonBoxAlertModifyReturnNumDialog");
    }

    /**
     * Sends the new number to the server through the model; the response string passed to onResult
     * is not read.
     */
    private void toModifyReturnNum(String num) {
        mModelDelegate.reqModifyReturnGoodsNum(this, num, new OnResultListener<String>() {
            @Override
            public void onResult(String s) {
                handleModifySuccess(s);
            }

            @Override
            public void onFailed(String errorMsg) {
                ToastUtils.showCommonToastFromBottom(ReturnGoodsExplainActivity.this, errorMsg);
            }

            // Posting the RxBus event lets subscribers refresh their docker class statistics. The
            // follow-up getReturnHomeData call updates this screen's count from the server instead
            // of trusting the entered value.
            private void handleModifySuccess(String s) {
                ToastUtils.showCommonToastFromBottom(ReturnGoodsExplainActivity.this, "修改退货中数量成功");
                RxBus.getInstance().post(new NeedRefreshDockerClassStatistics());
                getReturnHomeData();
            }
        });
    }

    /**
     * Opens WebActivity with the stored rule URL under "webUrl" and a fixed page title under
     * "webTitle".
     */
    private void toReturnRule() {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("webUrl", mRuleUrl);
        intent.putExtra("webTitle", "退货规则");
        Go.startActivity(this, intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_goods_explain_rule_tv:
                toReturnRule();
                break;
            case R.id.return_goods_check_in_info_btn:
                Go.startActivity(this, ReturnGoodsRegisterActivity.class);
                break;
            case R.id.return_goods_modify_iv:
                showModifyDialog();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The three ids here must match the cases in onClick; any other id falls through to the
        // empty default.
        mViewDelegate.setOnClickListener(this, R.id.return_goods_explain_rule_tv, R.id.return_goods_check_in_info_btn, R.id.return_goods_modify_iv);
        getReturnHomeData();
    }
}
