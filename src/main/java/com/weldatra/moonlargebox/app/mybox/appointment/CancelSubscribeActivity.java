/*
 * Lets the user pick a reason and cancel an appointment. On create it turns off pull-refresh and
 * load-more and requests the reason list, whose first row is preselected. Clicking a row moves the
 * check mark, shows or hides the extra text box and updates the reason text. Confirming sends that
 * text and, on success, opens the confirmation screen with the station extra this screen was
 * started with, then closes this one.
 */
package com.weldatra.moonlargebox.app.mybox.appointment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.weldatra.basics.utils.Go;
import com.weldatra.http.none.SuccessNoneBean;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.entity.CancelReason;
import com.weldatra.moonlargebox.utils.OnResultListener;
import com.weldatra.moonlargebox.utils.ToastUtils;
import com.weldatra.mvp.route.MVPRouter;
import com.weldatra.mvp.rv.RVActivityPresenterDelegate;

import java.util.ArrayList;
import java.util.List;

/**
 * 作用：取消预约页面
 */
@MVPRouter(modelDelegate = CancelSubscribeModel.class, viewDelegate = CancelSubscribeView.class)
public class CancelSubscribeActivity extends RVActivityPresenterDelegate<CancelSubscribeModel, CancelSubscribeView, CancelReason.Item> implements View.OnClickListener {
    /**
     * Reason row chosen by the user. It is the first row once the reasons arrive, until another
     * row is clicked.
     */
    private CancelReason.Item mReason;
    /**
     * Text sent as the reason. It follows the chosen row.
     */
    private String reasonStr;
    /**
     * Rows carry the check flags; the list is replaced by the server list once the reasons arrive.
     */
    private List<CancelReason.Item> reasons;

    /**
     * Left empty because pull-refresh and load-more are turned off in onCreate.
     */
    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onRecyclerViewItemLongClick(CancelReason.Item item, int index) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        RV_ClosePullRefreshFunction();
        RV_CloseLoadingMoreFunction();

        reasons = new ArrayList<>();
        getCancelReason();
        mViewDelegate.setOnClickListener(this, R.id.cancel_subscribe_btn_confirm_refund, R.id.cancel_subscribe_tv_cancel);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancel_subscribe_btn_confirm_refund) {
            cancel();
        } else if (v.getId() == R.id.cancel_subscribe_tv_cancel) {
            finish();
        }
    }

    private void cancel() {
        // the additional text is typed after the item was chosen, so read it now
        if (mReason != null && mReason.needAdditional) {
            reasonStr = "其他原因:" + mViewDelegate.getAdditionalReason();
        }
        // Sends whatever reasonStr holds; if no reason list ever arrived it is still null.
        mModelDelegate.cancel(this, reasonStr, new OnResultListener<SuccessNoneBean>() {
            @Override
            public void onResult(SuccessNoneBean item) {
                onSuccess(item);
            }

            public void onSuccess(SuccessNoneBean item) {
                ToastUtils.showCommonToastFromBottom(CancelSubscribeActivity.this, "取消预约成功");
                Intent intent = new Intent(CancelSubscribeActivity.this, CancelAppointmentSuccessActivity.class);
                // Forwards the station extra this screen received unchanged, so the confirmation
                // screen can show it.
                intent.putExtra("subscribe_netstation",getIntent().getSerializableExtra("subscribe_netstation"));
                Go.startActivityAndFinishSelf(CancelSubscribeActivity.this, intent);
            }

            @Override
            public void onFailed(String s) {
                ToastUtils.showCommonToastFromBottom(CancelSubscribeActivity.this, s);
            }
        });
    }

    @Override
    public void onRecyclerViewItemClick(CancelReason.Item item, int i) {
        // The clicked row becomes the chosen reason; the loop sets check only on the row at the
        // clicked index and clears every other row.
        mReason = item;
        for (int index = 0; index < reasons.size(); index++) {
            reasons.get(index).check = index == i;
        }
        mReason.check = true;
        // Other rows send their content as is, so content "X" sends "X"; rows needing extra text
        // send the prefix plus the box's current text.
        reasonStr = mReason.needAdditional ? "其他原因:" + mViewDelegate.getAdditionalReason() : item.content;
        mViewDelegate.refreshEdit(mReason.needAdditional);
        // Re-adds the whole list so each row redraws with its new check flag.
        RV_ClearAllDataAndAddDataList(reasons);
    }

    private void getCancelReason() {
        mModelDelegate.getCancelReason(this, new OnResultListener<CancelReason>() {
            @Override
            public void onResult(CancelReason item) {
                onSuccess(item);
            }

            public void onSuccess(CancelReason item) {
                // Replaces the empty list from onCreate; the click handler later loops over this
                // list.
                reasons = item.contents;

                for (int i = 0; i < reasons.size(); i++) {
                    // Only index 0 starts checked and becomes the chosen reason, with its content
                    // as the text; an empty list leaves mReason and reasonStr unset.
                    if (i == 0) {
                        reasons.get(i).check = true;
                        mReason = reasons.get(i);
                        reasonStr = mReason.content;
                    } else {
                        reasons.get(i).check = false;
                    }
                }
                mViewDelegate.refreshPageData(reasons);
            }


            @Override
            public void onFailed(String s) {
                ToastUtils.showCommonToastFromBottom(CancelSubscribeActivity.this, s);
            }
        });
    }


}
