/*
 * Renders each appointment record as a list row and manages the loading, error and empty viewports
 * around the recycler view. The state decides which row button is shown: cancel or confirm
 * receipt. Button taps are forwarded to listeners that the activity sets. The activity must call
 * registerLoader before the show methods, and unRegisterLoader when it is done.
 */
package com.weldatra.moonlargebox.app.mybox.record;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.weldatra.basics.utils.DisplayUtils;
import com.weldatra.basics.utils.Go;
import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.loader.Loader;
import com.weldatra.loader.LoadingHelper;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.app.mybox.shopping.ShoppingCartActivity;
import com.weldatra.moonlargebox.entity.AppointmentEnum;
import com.weldatra.moonlargebox.entity.AppointmentRecord;
import com.weldatra.moonlargebox.utils.DateUtils;
import com.weldatra.moonlargebox.view.loader.ViewportClickListener;
import com.weldatra.moonlargebox.view.loader.ViewportEmpty;
import com.weldatra.moonlargebox.view.loader.ViewportError;
import com.weldatra.moonlargebox.view.loader.ViewportLoading;
import com.weldatra.mvp.rv.RVItemLayout;
import com.weldatra.mvp.rv.RVViewDelegate;
import com.weldatra.mvp.rv.RVViewHolder;

import java.util.Date;

@RVItemLayout(itemLayout = R.layout.item_appointment_record)
public class AppointmentRecordView extends RVViewDelegate<AppointmentRecord> {

    /**
     * Filled in by the view-binding class from the root layout.
     */
    @BindView(R.id.navigationbar)
    NavigationBar mNavigationBar;
    /**
     * Built in code rather than bound; it opens the shopping cart.
     */
    ImageView mRightAddItemIv;

    /**
     * Created in registerLoader and kept so the show methods can set their text and click listener
     * later; null before that call.
     */
    private ViewportError mErrorStatus;
    private ViewportEmpty mEmptyStatus;

    /**
     * May be null, in which case taps on the row buttons do nothing.
     */
    private CancelClickListener onCancelClickListener;
    private ConfirmReceiptClickListener onConfirmReceiptClickListener;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_appointment_record_list;
    }

    @Override
    public void initRVViews() {
        setNavigationBarBasicStyleWithBack(mNavigationBar, R.string.title_appointment_record);

        mRightAddItemIv = new ImageView(getActivity());
        mRightAddItemIv.setImageResource(R.drawable.ic_add);
        // Padding is given in raw pixels, unlike the right margin below, which is converted from
        // dp.
        mRightAddItemIv.setPadding(15, 15, 15, 15);
        mRightAddItemIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Go.startActivity(getActivity(), ShoppingCartActivity.class);
            }
        });
        mNavigationBar.addItemInRightWithRightMargin(mRightAddItemIv, DisplayUtils.dp2px(getActivity(), 5));
    }

    @Override
    public void onBindView(@NonNull RVViewHolder holder, final AppointmentRecord record, int item) {

        TextView dateTv = (TextView) holder.getViewById(R.id.item_appointment_record_date_tv);
        TextView orderIdTv = (TextView) holder.getViewById(R.id.item_appointment_record_order_id_tv);
        TextView stateTv = (TextView) holder.getViewById(R.id.item_appointment_record_state_tv);
        Button cancelBtn = (Button) holder.getViewById(R.id.item_appointment_record_cancel_btn);
        Button confirmReceiptBtn = (Button) holder.getViewById(R.id.item_appointment_record_confirm_receipt_btn);

        // Treats the order time as milliseconds since the epoch.
        Date date = new Date(Long.valueOf(record.getOrderTime()));
        dateTv.setText(DateUtils.dateFormat(date));
        orderIdTv.setText("订单号：" + record.getOrderNo());

        // A null state shows an empty label instead of failing on getType.
        stateTv.setText(record.getState() == null ? "" : record.getState().getType());

        // The listed states hide the cancel button, and of them only WAIT_COMFIRM shows confirm
        // receipt. Any other state, including null (equals on a constant is false for null), shows
        // cancel and hides confirm. Both visibilities are set in every branch, so a reused row
        // never keeps the previous record's buttons.
        if (AppointmentEnum.TO_BE_REFUND.equals(record.getState()) ||
                AppointmentEnum.SEND.equals(record.getState()) ||
                AppointmentEnum.SUCCESS.equals(record.getState()) ||
                AppointmentEnum.CANCEL.equals(record.getState()) ||
                AppointmentEnum.TIMEOUT.equals(record.getState()) ||
                AppointmentEnum.FINISHED.equals(record.getState()) ||
                AppointmentEnum.REFUND_FAIL.equals(record.getState()) ||
                AppointmentEnum.WAIT_COMFIRM.equals(record.getState())
        ) {
            cancelBtn.setVisibility(View.GONE);
            if (AppointmentEnum.WAIT_COMFIRM.equals(record.getState())){
                confirmReceiptBtn.setVisibility(View.VISIBLE);
            }else {
                confirmReceiptBtn.setVisibility(View.GONE);
            }
        } else {
            cancelBtn.setVisibility(View.VISIBLE);
            confirmReceiptBtn.setVisibility(View.GONE);

        }

        // Listeners are reattached on every bind so each click reports the record currently bound
        // to this row.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCancelClickListener != null) {
                    onCancelClickListener.onCancelClick(record);
                }
            }
        });

        confirmReceiptBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onConfirmReceiptClickListener != null) {
                    onConfirmReceiptClickListener.onConfirmReceiptClick(record);
                }
            }
        });

    }

    /**
     * Left empty; rows in this list load no images.
     */
    @Override
    public void recyclerViewStartQuickScrollNeedPauseLoadImages() {

    }

    @Override
    public void recyclerViewStopQuickScrollNeedResumeLoadImages() {

    }

    /**
     * Loading is the default viewport. The error and empty viewports are kept in fields so they
     * can be configured when shown.
     */
    public void registerLoader() {
        mErrorStatus = new ViewportError();
        mEmptyStatus = new ViewportEmpty();
        Loader loader = new Loader.Builder(mXRecyclerView)
                .addViewport(new ViewportLoading()) //add custom viewport
                .addViewport(mErrorStatus)
                .addViewport(mEmptyStatus)
                .setDefaultViewport(ViewportLoading.class)
                .build();
        LoadingHelper.getHelper().register(mXRecyclerView, loader);
    }

    /**
     * Removes the recycler view's loader registration.
     */
    public void unRegisterLoader() {
        LoadingHelper.getHelper().unRegister(mXRecyclerView);
    }

    public void showSuccessViewport() {
        LoadingHelper.getHelper().showSuccess(mXRecyclerView);
    }

    /**
     * Switches to the error viewport, then puts the message and retry listener on it; needs
     * registerLoader to have run first.
     */
    public void showErrorViewport(String errorMsg, ViewportClickListener listener) {
        LoadingHelper.getHelper().showViewport(mXRecyclerView, ViewportError.class);
        mErrorStatus.setErrorText(errorMsg);
        mErrorStatus.setViewClickListener(listener);
    }

    /**
     * Shows the empty viewport with fixed text and the listener to use when it is tapped.
     */
    public void showEmptyViewport(ViewportClickListener listener) {
        LoadingHelper.getHelper().showViewport(mXRecyclerView, ViewportEmpty.class);
        mEmptyStatus.setEmptyText("暂无记录");
        mEmptyStatus.setViewClickListener(listener);
    }

    /**
     * Lets the activity add item decorations to the list.
     */
    public XRecyclerView getXrecyclerview() {
        return mXRecyclerView;
    }

    public void setOnCancelClickListener(CancelClickListener onCancelClickListener) {
        this.onCancelClickListener = onCancelClickListener;
    }

    public void setOnConfirmReceiptClickListener(ConfirmReceiptClickListener onConfirmReceiptClickListener) {
        this.onConfirmReceiptClickListener = onConfirmReceiptClickListener;
    }

    /**
     * Carries the row's record to the activity when the cancel button is tapped.
     */
    public interface CancelClickListener {
        void onCancelClick(AppointmentRecord appointmentRecord);
    }

    /**
     * Carries the row's record to the activity when the confirm-receipt button is tapped.
     */
    public interface ConfirmReceiptClickListener {
        void onConfirmReceiptClick(AppointmentRecord appointmentRecord);
    }
}
