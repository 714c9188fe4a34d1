/*
 * Presents collect records as a scrolling list under a navigation bar with a back action, filling
 * each row from a CollectRecord. It switches the list area between loading, error, empty and
 * content viewports through LoadingHelper. registerLoader must run before any show method, because
 * it creates the error and empty viewports those methods configure, and unRegisterLoader ends that
 * registration. The recycler view itself comes from the RVViewDelegate base, and getXrecyclerview
 * exposes it to callers.
 */
package com.weldatra.moonlargebox.app.record.collect;

import android.support.annotation.NonNull;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.loader.Loader;
import com.weldatra.loader.LoadingHelper;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.entity.CollectRecord;
import com.weldatra.moonlargebox.view.loader.ViewportClickListener;
import com.weldatra.moonlargebox.view.loader.ViewportEmpty;
import com.weldatra.moonlargebox.view.loader.ViewportError;
import com.weldatra.moonlargebox.view.loader.ViewportLoading;
import com.weldatra.mvp.rv.RVItemLayout;
import com.weldatra.mvp.rv.RVViewDelegate;
import com.weldatra.mvp.rv.RVViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;

@RVItemLayout(itemLayout = R.layout.adapter_item_collect_record_new)
public class CollectRecordNewView extends RVViewDelegate<CollectRecord> {

    @BindView(R.id.navigationbar)
    NavigationBar mNavigationBar;

    /**
     * Kept after registerLoader so that later show calls change the text and click listener of the
     * same instances the loader holds; both stay null until registerLoader runs.
     */
    private ViewportEmpty mEmptyStatus;
    private ViewportError mErrorStatus;


    @Override
    public void initRVViews() {
        setNavigationBarBasicStyleWithBack(mNavigationBar, R.string.title_collect_record);
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_record_collect;
    }

    public XRecyclerView getXrecyclerview() {
        return mXRecyclerView;
    }

    @Override
    public void onBindView(@NonNull RVViewHolder holder, CollectRecord collectRecord, int i) {
        TextView orderNoTv = (TextView) holder.getViewById(R.id.adapter_item_collect_record_new_order_id_tv);
        TextView receiverTv = (TextView) holder.getViewById(R.id.adapter_item_collect_record_new_receiver_name_tv);
        TextView senderTv = (TextView) holder.getViewById(R.id.adapter_item_collect_record_new_sender_name_tv);
        TextView statusTv = (TextView) holder.getViewById(R.id.adapter_item_collect_record_new_status_tv);
        TextView timeTv = (TextView) holder.getViewById(R.id.adapter_item_collect_record_new_time_tv);
        LinearLayout senderLl = (LinearLayout) holder.getViewById(R.id.adapter_item_collect_record_sender_ll);

        senderTv.setText(collectRecord.getSenderMobile());
        orderNoTv.setText("ID:" + collectRecord.getOrderNo());
        receiverTv.setText(collectRecord.getReceiverMobile());
        // The pattern splits the value over two lines, the date first and then the time with
        // spaced colons, for example "09 : 05 : 30" on the second line.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd\nHH : mm : ss");
        // collectDate is read as milliseconds since the epoch, as Date(long) expects.
        Date curDate = new Date(collectRecord.getCollectDate());
        String date = formatter.format(curDate);
        timeTv.setText(date);
        statusTv.setText(collectRecord.getStatus().getDesc());
    }

    @Override
    public void recyclerViewStartQuickScrollNeedPauseLoadImages() {

    }

    @Override
    public void recyclerViewStopQuickScrollNeedResumeLoadImages() {

    }

    public void registerLoader() {
        mErrorStatus = new ViewportError();
        mEmptyStatus = new ViewportEmpty();

        ViewportLoading loading = new ViewportLoading();
        // All three viewports are registered on the recycler view, with the loading one named as
        // the default.
        Loader loader = new Loader.Builder(mXRecyclerView)
                .addViewport(loading)
                .addViewport(mErrorStatus)
                .addViewport(mEmptyStatus)
                .setDefaultViewport(ViewportLoading.class)
                .build();
        LoadingHelper.getHelper().register(mXRecyclerView, loader);
    }

    /**
     * Shows the empty viewport with its fixed no-records text, and the listener handles taps on
     * it.
     */
    public void showEmptyViewport(ViewportClickListener listener) {
        LoadingHelper.getHelper().showViewport(mXRecyclerView, ViewportEmpty.class);
        mEmptyStatus.setEmptyText("暂无记录");
        mEmptyStatus.setViewClickListener(listener);
    }

    public void showErrorViewport(String res, ViewportClickListener viewportClickListener) {
        LoadingHelper.getHelper().showViewport(mXRecyclerView, ViewportError.class);
        mErrorStatus.setErrorText(res);
        mErrorStatus.setViewClickListener(viewportClickListener);
    }

    /**
     * Returns the recycler view to its content through the helper.
     */
    public void showSuccessViewport() {
        LoadingHelper.getHelper().showSuccess(mXRecyclerView);
    }

    public void unRegisterLoader() {
        LoadingHelper.getHelper().unRegister(mXRecyclerView);
    }
}
