/*
 * Shows a list of refund reasons read from a string-array resource and lets the user cancel, which
 * closes the screen, or confirm, which opens the refund result screen. onCreate wires both buttons
 * through the view delegate, turns off load-more paging and adds one Reason per array entry to the
 * list. Refresh, load-more and item clicks do nothing.
 */
package com.weldatra.moonlargebox.app.guide.deposit;

import android.os.Bundle;
import android.view.View;

import com.weldatra.basics.utils.Go;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.entity.Reason;
import com.weldatra.mvp.route.MVPRouter;
import com.weldatra.mvp.rv.RVActivityPresenterDelegate;

import java.util.ArrayList;
import java.util.List;

@MVPRouter(modelDelegate = ApplyRefundDepositModel.class, viewDelegate = ApplyRefundDepositView.class)
public class ApplyRefundDepositActivity extends RVActivityPresenterDelegate<ApplyRefundDepositModel, ApplyRefundDepositView, Reason> implements View.OnClickListener {

    /**
     * Raw reason strings read in onCreate; null until onCreate has run.
     */
    String[] contents;

    private void confirmRefund() {
        // Starts ApplyRefundResultActivity through Go.startActivity with only the class, so no
        // reason or other data goes with it.
        Go.startActivity(this, ApplyRefundResultActivity.class);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.btn_confirm_refund:
                confirmRefund();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        mViewDelegate.setOnClickListener(this, R.id.btn_confirm_refund, R.id.tv_cancel);
        RV_CloseLoadingMoreFunction();

        RV_CloseLoadingMoreFunction();
        List<Reason> list = new ArrayList<>();
        // Array order becomes list order, and an empty array leaves the list empty.
        contents = getResources().getStringArray(R.array.apply_refund_deposit_reason);
        for (int i = 0; i < contents.length; i++) {
            Reason reason = new Reason();
            reason.content = contents[i];
            list.add(reason);
        }
        RV_AddDataList(list);
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onRecyclerViewItemClick(Reason data, int position) {

    }

    @Override
    public void onRecyclerViewItemLongClick(Reason data, int position) {

    }
}
