/*
 * Shows withdrawal records as rows of order number, state, date, amount and account, under a
 * navigation bar with a back item. The list and adapter come from RVViewDelegate; this class binds
 * each row and owns the loader viewports. registerLoader ties loading, error and empty viewports
 * to the recycler view through LoadingHelper, and the show methods switch between them and the
 * list as the activity's pages load or fail.
 */
package com.weldatra.moonlargebox.app.wallet;

import android.support.annotation.NonNull;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.loader.Loader;
import com.weldatra.loader.LoadingHelper;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.entity.TransferStateEnum;
import com.weldatra.moonlargebox.entity.WithdrawalRecord;
import com.weldatra.moonlargebox.utils.DateUtils;
import com.weldatra.moonlargebox.utils.StringUtil;
import com.weldatra.moonlargebox.view.loader.ViewportClickListener;
import com.weldatra.moonlargebox.view.loader.ViewportEmpty;
import com.weldatra.moonlargebox.view.loader.ViewportError;
import com.weldatra.moonlargebox.view.loader.ViewportLoading;
import com.weldatra.mvp.rv.RVItemLayout;
import com.weldatra.mvp.rv.RVViewDelegate;
import com.weldatra.mvp.rv.RVViewHolder;

import java.util.Date;

/**
 * 提现记录UI
 */
@RVItemLayout(itemLayout = R.layout.item_withdrawal_record)
public class WithdrawalRecordView extends RVViewDelegate<WithdrawalRecord> {

    private NavigationBar mNavigationBar;

    private ViewportError mErrorStatus;
    private ViewportEmpty mEmptyStatus;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_withdrawal_record_list;
    }

    /**
     * Exposes the inherited recycler view so the activity can add its divider decoration.
     */
    public XRecyclerView getXrecyclerview() {
        return mXRecyclerView;
    }

    @Override
    public void initRVViews() {
        mNavigationBar = (NavigationBar) getRootView().findViewById(R.id.navigationbar);
        setNavigationBarBasicStyleWithBack(mNavigationBar, R.string.title_withdrawal_record);
    }

    @Override
    public void onBindView(@NonNull RVViewHolder holder, WithdrawalRecord item, int position) {
        TextView orderNoTv = holder.getViewById(R.id.item_withdrawal_record_order_no_tv);
        TextView stateTv = holder.getViewById(R.id.item_withdrawal_record_state_tv);
        TextView dateTv = holder.getViewById(R.id.item_withdrawal_record_date_tv);
        TextView amountTv = holder.getViewById(R.id.item_withdrawal_record_amount_tv);
        TextView accountTv = holder.getViewById(R.id.item_withdrawal_record_account_tv);

        // Order number, bank name and account each pass through StringUtil.isEmpty before being
        // joined into their labels.
        orderNoTv.setText("订单号：" + StringUtil.isEmpty(item.getOrderNo()));
        stateTv.setText(stateText(item.getState()));
        // insertTime is epoch milliseconds as text, like the other record lists.
        dateTv.setText(DateUtils.dateFormat(new Date(Long.valueOf(item.getInsertTime()))));
        // A null amount leaves the line blank rather than showing the yuan unit alone.
        amountTv.setText(item.getAmt() == null ? "" : item.getAmt().toPlainString() + getActivity().getResources().getString(R.string.yuan));
        accountTv.setText("到账账户：" + StringUtil.isEmpty(item.getBankName()) + " " + StringUtil.isEmpty(item.getAccount()));
    }

    /**
     * A null state, or any state other than the three below, shows as a blank label.
     */
    private String stateText(TransferStateEnum state) {
        if (state == null) {
            return "";
        }
        switch (state) {
            case WAIT_TRANSFER:
                return "转账中";
            case SUCCESS:
                return "提现成功";
            case FAILED:
                return "提现失败";
            default:
                return "";
        }
    }

    /**
     * onBindView sets only text, so there are no image loads to pause or resume.
     */
    @Override
    public void recyclerViewStartQuickScrollNeedPauseLoadImages() {

    }

    @Override
    public void recyclerViewStopQuickScrollNeedResumeLoadImages() {

    }

    /*---loader---*/

    /**
     * Call once the recycler view exists, before any show method. The loading viewport shows until
     * another one replaces it.
     */
    public void registerLoader() {
        // Error and empty viewports are kept in fields because the show methods set their text and
        // click listener on each call; the loading viewport is needed only as the default.
        mErrorStatus = new ViewportError();
        mEmptyStatus = new ViewportEmpty();
        ViewportLoading viewportLoading = new ViewportLoading();

        Loader loader = new Loader.Builder(mXRecyclerView)
                .addViewport(viewportLoading)
                .addViewport(mErrorStatus)
                .addViewport(mEmptyStatus)
                .setDefaultViewport(ViewportLoading.class)
                .build();

        // Later show calls and unRegisterLoader all pass this same recycler view as the key.
        LoadingHelper.getHelper().register(mXRecyclerView, loader);
    }

    public void unRegisterLoader() {
        LoadingHelper.getHelper().unRegister(mXRecyclerView);
    }

    public void showEmptyViewport(ViewportClickListener viewportClickListener) {
        LoadingHelper.getHelper().showViewport(mXRecyclerView, ViewportEmpty.class);
        // The empty text is fixed; only the click listener comes from the caller.
        mEmptyStatus.setEmptyText("暂无记录");
        mEmptyStatus.setViewClickListener(viewportClickListener);
    }

    public void showErrorViewport(String msg, ViewportClickListener viewportClickListener) {
        LoadingHelper.getHelper().showViewport(mXRecyclerView, ViewportError.class);
        // msg comes from the failed request and becomes the error text.
        mErrorStatus.setErrorText(msg);
        mErrorStatus.setViewClickListener(viewportClickListener);
    }

    public void showSuccessViewport() {
        // Switches from any viewport back to the list itself.
        LoadingHelper.getHelper().showSuccess(mXRecyclerView);
    }
}
