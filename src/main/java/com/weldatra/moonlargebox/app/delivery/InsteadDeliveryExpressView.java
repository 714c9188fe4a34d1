/*
 * Runs the delivery screen, which switches between a Bluetooth connection panel and a list of
 * deliveries where the user can tick entries. The three changeTo… methods and
 * refreshRecyclerView(List) all write the isMonitor flag, and the back button reads it to decide
 * between asking for confirmation and finishing the activity at once. initWidget must run before
 * the other methods, because it builds the cancel dialog, the adapter and the list setup they use.
 * Data comes in through refreshRecyclerView(List), which copies it into the inner adapter. Row
 * taps come back to onRecyclerViewItemClick, which flips the item's checked flag and redraws the
 * rows.
 */
package com.weldatra.moonlargebox.app.delivery;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.bluetooth.BleConnectView;
import com.weldatra.bluetooth.ConnectState;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.dialog.MoonBoxAlertDialog;
import com.weldatra.moonlargebox.entity.ChildAccount;
import com.weldatra.moonlargebox.entity.InsteadDelivery;
import com.weldatra.mvp.rv.OnRVItemClickListener;
import com.weldatra.mvp.rv.RVViewHolder;
import com.weldatra.mvp.view.ViewDelegate;

import java.util.ArrayList;
import java.util.List;

public class InsteadDeliveryExpressView extends ViewDelegate implements OnRVItemClickListener<InsteadDelivery> {
    @BindView(R.id.navigationbar)
    NavigationBar mNavigationBar;
    @BindView(R.id.instead_delivery_express_monitor_status_container)
    BleConnectView mMonitorBleContainer;
    @BindView(R.id.instead_delivery_express_btn_assign)
    Button mBtnAssign;
    @BindView(R.id.recycler_view)
    XRecyclerView mRecyclerView;
    @BindView(R.id.instead_delivery_express_select_all_tv)
    TextView mSelectAllTv;
    private DeliveryAdapter mAdapter;
    private List<InsteadDelivery> mSelectedDatas;
    /**
     * True while the list is the active content; the back-button handler reads it to choose
     * between the cancel dialog and finishing directly.
     */
    private boolean isMonitor = false;
    /**
     * Built once in initWidget and null before that, so showCancelDialog and the back button rely
     * on initWidget having run.
     */
    private MoonBoxAlertDialog moonBoxAlertDialog;

    /**
     * Marks the connection as established. With true the list replaces the panel; with false the
     * panel stays visible and the list is hidden, which is how initWidget and an empty refresh
     * leave the screen.
     */
    public void changeToConnectStatus(boolean isMonitor) {
        this.isMonitor = isMonitor;
        mMonitorBleContainer.setConnectState(ConnectState.CONNECT);
        if (isMonitor) {
            mMonitorBleContainer.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            mMonitorBleContainer.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }

    }

    /**
     * Unlike changeToConnectStatus, this hides the list whatever the argument is; only the flag,
     * and so the back-button behaviour, follows isMonitor.
     */
    public void changeToReConnectStatus(boolean isMonitor) {
        this.isMonitor = isMonitor;

        mMonitorBleContainer.setConnectState(ConnectState.RECONNECT);
        mRecyclerView.setVisibility(View.GONE);
        mMonitorBleContainer.setVisibility(View.VISIBLE);
    }


    /**
     * Same layout as the reconnect case, but the panel shows the not-connected state instead.
     */
    public void changeToUnConnectStatus(boolean isMonitor) {
        this.isMonitor = isMonitor;

        mMonitorBleContainer.setConnectState(ConnectState.NOT_CONNECT);
        mRecyclerView.setVisibility(View.GONE);
        mMonitorBleContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Uses the same dialog and tag as the back-button path, for callers that need to confirm
     * before leaving.
     */
    public void showCancelDialog() {
        moonBoxAlertDialog.show(getActivity()
                .getSupportFragmentManager(), "MoonBoxAlertDialog");
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_instead_delivery_express;
    }

    @Override
    public void initWidget(Bundle bundle) {
        super.initWidget(bundle);

        // Starts with the panel showing and isMonitor false, so back finishes at once until data
        // arrives.
        changeToConnectStatus(false);

        // The positive button finishes the activity; the negative button has no listener, so it
        // only closes the dialog.
        moonBoxAlertDialog = new MoonBoxAlertDialog.MoonBoxAlertDialogBuilder().setTitle("确认取消")
                .setMessage("是否取消分配?").setPositiveButton("确  定", new MoonBoxAlertDialog.ButtonClickListener() {
                    @Override
                    public void onClick(DialogFragment fragment, View view) {
                        getActivity().finish();
                    }
                }).setNegativeButton("取  消", null)
                .build();

        setNavigationBarBasicStyleWithBack(mNavigationBar, R.string.title_instead_delivery_express, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isMonitor) {
                    moonBoxAlertDialog.show(getActivity()
                            .getSupportFragmentManager(), "MoonBoxAlertDialog");
                } else {
                    getActivity().finish();
                }

            }
        });

        mSelectedDatas = new ArrayList<>();
        mAdapter = new DeliveryAdapter();
        // Must be set before the adapter binds rows, because onBindViewHolder attaches a click
        // handler only when a listener is already present.
        mAdapter.setItemClickListener(this);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setRefreshProgressStyle(22);

        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.setArrowImageView(R.drawable.ic_arrow_pull);
        mRecyclerView.setAdapter(mAdapter);
    }

    public void refreshView(ChildAccount childAccount) {
    }

    @Override
    public void onRecyclerViewItemClick(final InsteadDelivery delivery, final int position) {
        delivery.setChecked(!delivery.isChecked());
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRecyclerViewItemLongClick(InsteadDelivery delivery, int position) {

    }

    /**
     * The null check allows this call before initWidget has created the adapter; it only rebinds
     * rows, without changing data, visibility or isMonitor.
     */
    public void refreshRecyclerView() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Sets isMonitor and the connected state first, then copies the list and scrolls to the last
     * row. For example, 3 deliveries scroll to index 2 and show the list, while 0 falls back to
     * changeToConnectStatus(false), which clears isMonitor again so back finishes directly.
     */
    public void refreshRecyclerView(List<InsteadDelivery> gInDeposits) {

        isMonitor = true;
        mMonitorBleContainer.setConnectState(ConnectState.CONNECT);
        mAdapter.setDeliveries(gInDeposits);
        mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
        if (gInDeposits.size() == 0) {
            changeToConnectStatus(false);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            mMonitorBleContainer.setVisibility(View.GONE);

        }
    }

    public void setLoadingListener(XRecyclerView.LoadingListener loadingListener) {
        mRecyclerView.setLoadingListener(loadingListener);
    }

    /**
     * Lets the caller react when the user asks the panel to reconnect.
     */
    public void setOnMonitorReconnectListener(BleConnectView.OnReconnectListener reconnectListener) {
        mMonitorBleContainer.setOnReconnectListener(reconnectListener);
    }

    /**
     * ========================== adapter ==========================
     **/
    private class DeliveryAdapter extends RecyclerView.Adapter {
        /**
         * setDeliveries replaces the contents of this list rather than the reference.
         */
        List<InsteadDelivery> deliveries = new ArrayList<>();
        private OnRVItemClickListener<InsteadDelivery> itemClickListener;

        public DeliveryAdapter() {
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        /**
         * Every row uses the same item layout; viewType is ignored.
         */
        protected RVViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
            return new RVViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_instead_delivery, parent, false));
        }

        public void setItemClickListener(OnRVItemClickListener<InsteadDelivery> itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
            // The cast holds because createHolder returns an RVViewHolder for every row.
            final RVViewHolder rvHolder = (RVViewHolder) holder;
            final InsteadDelivery delivery = deliveries.get(position);
            bindDelivery(rvHolder, delivery, position);

            // The handler captures position at bind time. Each data change here calls
            // notifyDataSetChanged, so every row is rebound and the captured position stays
            // current.
            if (itemClickListener != null) {
                rvHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListener.onRecyclerViewItemClick(delivery, position);
                    }
                });
            }
        }

        /**
         * The icon is set on every bind, so a recycled row never keeps the checked look of the
         * item it showed before.
         */
        public void bindDelivery(@NonNull RVViewHolder holder, InsteadDelivery delivery, int position) {
            ((TextView) holder.getViewById(R.id.item_delivering_tv_box_order)).setText(String.valueOf("订单号:" + delivery.orderNo));
            ((TextView) holder.getViewById(R.id.tv_receiver)).setText(delivery.receiverMobile);
            ((TextView) holder.getViewById(R.id.tv_package_status)).setText(delivery.state);

            ((ImageView) holder.getViewById(R.id.item_instead_delivery_iv))
                    .setBackgroundResource(delivery.isChecked() ?
                            R.drawable.ic_pay_deposit_checked : R.drawable.ic_pay_deposit_normal);
        }

        /**
         * Copies the elements, so later changes to the caller's list are not seen until the next
         * call. The InsteadDelivery objects themselves are shared, which is why checked flags set
         * by taps persist across refreshes.
         */
        public void setDeliveries(List<InsteadDelivery> deliveries) {
            this.deliveries.clear();
            this.deliveries.addAll(deliveries);
            notifyDataSetChanged();
        }


        @Override
        public int getItemCount() {
            return deliveries == null ? 0 : deliveries.size();
        }

    }

}
