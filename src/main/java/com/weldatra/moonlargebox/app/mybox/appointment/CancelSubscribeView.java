/*
 * Draws the cancel-reason list and the extra-reason text box. Each row shows the reason text and a
 * check box taken from the item's check flag, plus a help icon that opens a dialog for the row's
 * answer URL when one exists. The activity toggles the box and reads its text.
 */
package com.weldatra.moonlargebox.app.mybox.appointment;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.dialog.CancelAppointmentDialog;
import com.weldatra.moonlargebox.entity.CancelReason;
import com.weldatra.mvp.rv.RVItemLayout;
import com.weldatra.mvp.rv.RVViewDelegate;
import com.weldatra.mvp.rv.RVViewHolder;

import java.util.List;

@RVItemLayout(itemLayout = R.layout.adapter_item_cancel_subscribe_reason)
public class CancelSubscribeView extends RVViewDelegate<CancelReason.Item> {
    @BindView(R.id.navigationbar)
    NavigationBar mNavigationBar;
    @BindView(R.id.cancel_subscribe_et_other)
    EditText mEtOther;
    private CancelAppointmentDialog cancelAppointmentDialog;

    /**
     * 要求子类override实现此方法, 并且return一个XML的Layout Resource Id
     */
    @Override
    public int getRootLayoutId() {
        return R.layout.activity_cancel_subscribe;
    }

    @Override
    public void initRVViews() {
        setNavigationBarBasicStyleWithBack(mNavigationBar, R.string.title_cancel_subscribe);

    }


    @Override
    public void recyclerViewStartQuickScrollNeedPauseLoadImages() {

    }

    @Override
    public void recyclerViewStopQuickScrollNeedResumeLoadImages() {

    }

    @Override
    public void onBindView(@NonNull RVViewHolder holder, CancelReason.Item item, int position) {
        TextView tvContent = holder.getViewById(R.id.item_cancel_subscribe_tv_content);
        ImageView ivHelp = holder.getViewById(R.id.item_cancel_subscribe_iv_help);
        CheckBox checkBox = holder.getViewById(R.id.item_cancel_subscribe_cb_reason);
        // Check state comes only from the item, so the activity must change the flags and refresh
        // the list to move it.
        checkBox.setChecked(item.check);
        if (!TextUtils.isEmpty(item.answerUrl)) {
            ivHelp.setVisibility(View.VISIBLE);
            // Each row with a URL gets its own dialog; the field keeps just the most recently
            // bound one.
            final CancelAppointmentDialog rowDialog = CancelAppointmentDialog.newInstance(item.answerUrl);
            cancelAppointmentDialog = rowDialog;
            ivHelp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Skips showing when the dialog is already added, since showing the same
                    // fragment twice throws.
                    if (!rowDialog.isAdded()) {
                        rowDialog.show(getActivity().getSupportFragmentManager(), "CancelAppointmentDialog");
                    }
                }
            });
        }else {
            // Hiding is needed because a recycled holder may still show the icon from a row that
            // had a URL.
            ivHelp.setVisibility(View.GONE);
        }
        tvContent.setText(item.content);
    }

    public void refreshPageData(List<CancelReason.Item> reasons) {
        // A null list is ignored, and rows are appended, not replaced.
        if (reasons != null) {
            addDataList(reasons);
        }
    }

    public void refreshEdit(Boolean needAdditional) {
        mEtOther.setVisibility(needAdditional ? View.VISIBLE : View.GONE);
    }

    public String getAdditionalReason() {
        // Returns the current text, empty when nothing is typed, even while the box is hidden.
        return mEtOther.getText().toString();
    }

    public void showDialog(String text) {
    }

}
