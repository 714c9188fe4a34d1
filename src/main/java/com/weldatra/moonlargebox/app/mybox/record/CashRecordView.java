/*
 * Binds cash records into list rows and manages the loading, error and empty viewports laid over
 * the recycler view. Each row shows the insert time as a date, the record id after a fixed prefix
 * and the state label. A "more" link appears only for UN_COLLECT records and opens
 * CashSuccessActivity. registerLoader creates the error and empty viewports, so it must run before
 * showErrorViewport or showEmptyViewport; unRegisterLoader removes the registration.
 */
package com.weldatra.moonlargebox.app.mybox.record;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.weldatra.basics.utils.Go;
import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.loader.Loader;
import com.weldatra.loader.LoadingHelper;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.app.mybox.cash.CashSuccessActivity;
import com.weldatra.moonlargebox.entity.CashEnum;
import com.weldatra.moonlargebox.entity.CashRecord;
import com.weldatra.moonlargebox.utils.DateUtils;
import com.weldatra.moonlargebox.view.loader.ViewportClickListener;
import com.weldatra.moonlargebox.view.loader.ViewportEmpty;
import com.weldatra.moonlargebox.view.loader.ViewportError;
import com.weldatra.moonlargebox.view.loader.ViewportLoading;
import com.weldatra.mvp.rv.RVItemLayout;
import com.weldatra.mvp.rv.RVViewDelegate;
import com.weldatra.mvp.rv.RVViewHolder;

import java.util.Date;

@RVItemLayout(itemLayout = R.layout.item_cash_record)
public class CashRecordView extends RVViewDelegate<CashRecord> {

    @BindView(R.id.navigationbar)
    NavigationBar mNavigationBar;

    /**
     * Created in registerLoader and still null before it runs; the show methods reuse these same
     * instances to set text and click listeners.
     */
    private ViewportError mErrorStatus;
    private ViewportEmpty mEmptyStatus;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_cash_record_list;
    }

    /**
     * Exposes the base class's recycler view so the activity can add an item decoration.
     */
    public XRecyclerView getXrecyclerview() {
        return mXRecyclerView;
    }

    @Override
    public void initRVViews() {
        setNavigationBarBasicStyleWithBack(mNavigationBar, R.string.title_cash_record);
    }

    @Override
    public void recyclerViewStartQuickScrollNeedPauseLoadImages() {

    }

    @Override
    public void recyclerViewStopQuickScrollNeedResumeLoadImages() {

    }


    @Override
    public void onBindView(@NonNull RVViewHolder holder, CashRecord cashRecord, int position) {
        TextView item_cash_record_date_tv = holder.getViewById(R.id.item_cash_record_date_tv);
        TextView item_cash_record_order_id_tv = holder.getViewById(R.id.item_cash_record_order_id_tv);
        TextView item_cash_record_state_tv = holder.getViewById(R.id.item_cash_record_state_tv);
        TextView item_cash_record_more_tv = holder.getViewById(R.id.item_cash_record_more_tv);
        // The insert time is read as a long and treated as epoch milliseconds for java.util.Date.
        item_cash_record_date_tv.setText(DateUtils.dateFormat(new Date(Long.valueOf(cashRecord.getInsertTime()))));
        item_cash_record_order_id_tv.setText("订单号：" + cashRecord.getId());
        item_cash_record_state_tv.setText(cashRecord.getState().getType());

        // Visibility is set in both branches because holders are recycled; a link made visible for
        // one uncollected row would otherwise stay visible after the holder is rebound to a record
        // in another state.
        if (CashEnum.UN_COLLECT == cashRecord.getState()) {
            item_cash_record_more_tv.setVisibility(View.VISIBLE);
            item_cash_record_more_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Go.startActivity(getActivity(), CashSuccessActivity.class);
                }
            });
        } else {
            item_cash_record_more_tv.setVisibility(View.GONE);
        }
    }

    /*---loader---*/

    public void registerLoader() {
        mErrorStatus = new ViewportError();
        mEmptyStatus = new ViewportEmpty();
        ViewportLoading loading = new ViewportLoading();
        // Loading is the default viewport, so the list stays covered until showSuccessViewport,
        // showErrorViewport or showEmptyViewport is called.
        Loader loader = new Loader.Builder(mXRecyclerView)
                .addViewport(loading)
                .addViewport(mErrorStatus)
                .addViewport(mEmptyStatus)
                .setDefaultViewport(ViewportLoading.class)
                .build();
        // The loader is registered under the recycler view, and every show and unRegister call
        // looks it up by that same view.
        LoadingHelper.getHelper().register(mXRecyclerView, loader);
    }

    public void unRegisterLoader() {
        LoadingHelper.getHelper().unRegister(mXRecyclerView);
    }

    public void showEmptyViewport(ViewportClickListener listener) {
        // The empty viewport is shown first, then its text and listener are set on the same
        // instance that was passed to the builder.
        LoadingHelper.getHelper().showViewport(mXRecyclerView, ViewportEmpty.class);
        mEmptyStatus.setEmptyText("暂无记录");
        mEmptyStatus.setViewClickListener(listener);
    }

    public void showErrorViewport(String error, ViewportClickListener listener) {
        LoadingHelper.getHelper().showViewport(mXRecyclerView, ViewportError.class);
        mErrorStatus.setErrorText(error);
        mErrorStatus.setViewClickListener(listener);
    }

    public void showSuccessViewport() {
        LoadingHelper.getHelper().showSuccess(mXRecyclerView);
    }
}
