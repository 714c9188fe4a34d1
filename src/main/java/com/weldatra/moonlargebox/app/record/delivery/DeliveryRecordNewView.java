/*
 * Shows the new-style delivery record list as a view delegate: it supplies the screen layout and
 * the row layout, and fills each row from a DeliveryRecord. It also switches the list between
 * loading, error, empty and content states through the shared LoadingHelper. registerLoader must
 * run before the empty or error show methods, because it creates the viewports those methods
 * configure. unRegisterLoader later releases the list from the helper.
 */
package com.weldatra.moonlargebox.app.record.delivery;

import android.support.annotation.NonNull;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.loader.Loader;
import com.weldatra.loader.LoadingHelper;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.entity.DeliveryRecord;
import com.weldatra.moonlargebox.view.loader.ViewportClickListener;
import com.weldatra.moonlargebox.view.loader.ViewportEmpty;
import com.weldatra.moonlargebox.view.loader.ViewportError;
import com.weldatra.moonlargebox.view.loader.ViewportLoading;
import com.weldatra.mvp.rv.RVItemLayout;
import com.weldatra.mvp.rv.RVViewDelegate;
import com.weldatra.mvp.rv.RVViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Row layout whose view ids onBindView looks up.
 */
@RVItemLayout(itemLayout = R.layout.adapter_item_delivery_record_new)
public class DeliveryRecordNewView extends RVViewDelegate<DeliveryRecord> {
    @BindView(R.id.navigationbar)
    NavigationBar mNavigationBar;
    /**
     * Both are null until registerLoader creates them. The show methods later set text and click
     * listeners on these same instances.
     */
    private ViewportError mErrorStatus;
    private ViewportEmpty mEmptyStatus;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_record_delivery;
    }

    /**
     * Exposes the list view held by the base class to callers.
     */
    public XRecyclerView getXrecyclerview() {
        return mXRecyclerView;
    }

    @Override
    public void initRVViews() {
        setNavigationBarBasicStyleWithBack(mNavigationBar, R.string.title_delivery_record);
    }

    @Override
    public void onBindView(@NonNull RVViewHolder holder, DeliveryRecord item, int position) {
        TextView tvOrderId = (TextView) holder.getViewById(R.id.adapter_item_delivery_record_new_order_id_tv);
        TextView tvReceiver = (TextView) holder.getViewById(R.id.adapter_item_delivery_record_new_receiver_name_tv);
        TextView tvSender = (TextView) holder.getViewById(R.id.adapter_item_delivery_record_new_sender_name_tv);
        TextView tvStatus = (TextView) holder.getViewById(R.id.adapter_item_delivery_record_new_status_tv);
        TextView tvTime = (TextView) holder.getViewById(R.id.adapter_item_delivery_record_new_time_tv);
        LinearLayout llSender = (LinearLayout) holder.getViewById(R.id.adapter_item_delivery_record_sender_ll);
        // The order number gets an "ID:" prefix, so order 1024 shows as "ID:1024".
        tvOrderId.setText("ID:" + item.getOrderNo());
        tvReceiver.setText(item.getReceiverMobile());
        // The delivery date is read as epoch milliseconds and shown on two lines in the default
        // time zone. For example, 0 in UTC becomes 1970-01-01, then 00 : 00 : 00 on the next line.
        tvTime.setText(new SimpleDateFormat("yyyy-MM-dd\nHH : mm : ss").format( new Date(item.getDeliveryDate())));
        // getStatus() must be non-null, otherwise binding the row throws.
        tvStatus.setText(item.getStatus().getDesc());
        tvSender.setText(item.getSenderMobile());
    }

    /**
     * Left empty, so fast scrolling pauses no image loading for this list.
     */
    @Override
    public void recyclerViewStartQuickScrollNeedPauseLoadImages() {

    }

    @Override
    public void recyclerViewStopQuickScrollNeedResumeLoadImages() {

    }

    /**
     * 注册加载框架
     */
    public void registerLoader() {
        mErrorStatus = new ViewportError();
        mEmptyStatus = new ViewportEmpty();
        ViewportLoading loadingStatus = new ViewportLoading();

        // The error and empty instances kept in the fields are the ones added here, so later text
        // changes reach the viewports that get shown. Loading is the default viewport.
        Loader loader = new Loader.Builder(mXRecyclerView)
                .addViewport(loadingStatus)
                .addViewport(mErrorStatus)
                .addViewport(mEmptyStatus)
                .setDefaultViewport(ViewportLoading.class)
                .build();
        // Registration is keyed by the list view, and unRegisterLoader passes the same view to
        // release it.
        LoadingHelper.getHelper().register(mXRecyclerView, loader);
    }

    /**
     * 显示空数据
     */
    public void showEmptyViewport(ViewportClickListener listener) {
        LoadingHelper.getHelper().showViewport(mXRecyclerView, ViewportEmpty.class);
        // Text and listener are set after switching, on the same instance the loader holds, so
        // they apply to the viewport now on screen.
        mEmptyStatus.setEmptyText("暂无记录");
        mEmptyStatus.setViewClickListener(listener);
    }

    /**
     * 显示错误状态
     */
    public void showErrorViewport(String content, ViewportClickListener listener) {
        LoadingHelper.getHelper().showViewport(mXRecyclerView, ViewportError.class);
        mErrorStatus.setErrorText(content);
        mErrorStatus.setViewClickListener(listener);
    }

    /**
     * 显示成功状态
     */
    public void showSuccessViewport() {
        // Switches back from any status viewport to the list content.
        LoadingHelper.getHelper().showSuccess(mXRecyclerView);
    }

    /**
     * 加载框架注销
     */
    public void unRegisterLoader() {
        LoadingHelper.getHelper().unRegister(mXRecyclerView);
    }

}
