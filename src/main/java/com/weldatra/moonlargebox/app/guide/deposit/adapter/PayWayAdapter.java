/*
 * The adapter keeps its own copy of the list, which setPayWays replaces. Each bind draws the check
 * mark by comparing the row's position with checkedPosition. setCheckedPosition and setPayWays
 * both redraw every row. A tap checks nothing by itself; it only reports the bound pay way and the
 * holder's current position.
 */
package com.weldatra.moonlargebox.app.guide.deposit.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldatra.basics.proxy.ImageLoaderProxy;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.entity.PayWay;
import com.weldatra.mvp.rv.OnRVItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Pay ways as icon, name and a check mark; one row at most is checked. Taps go to the listener
 * with the row's pay way and position; the caller decides which row to check.
 */
public class PayWayAdapter extends RecyclerView.Adapter<PayWayAdapter.PayWayViewHolder> {

    /**
     * A private copy, so later changes to the caller's list are not seen until setPayWays is
     * called again.
     */
    private final List<PayWay> payWays = new ArrayList<>();
    private OnRVItemClickListener<PayWay> listener;
    // -1 while no row is checked
    private int checkedPosition = -1;

    /**
     * A null list empties the adapter. checkedPosition is kept, so the same index stays checked in
     * the new list.
     */
    public void setPayWays(List<PayWay> payWays) {
        this.payWays.clear();
        if (payWays != null) {
            this.payWays.addAll(payWays);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnRVItemClickListener<PayWay> listener) {
        this.listener = listener;
    }

    /**
     * No range check: -1 or any out-of-range index simply leaves no row checked.
     */
    public void setCheckedPosition(int position) {
        checkedPosition = position;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public PayWayViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_pay_way, parent, false);
        return new PayWayViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final PayWayViewHolder holder, int position) {
        final PayWay payWay = payWays.get(position);
        holder.nameTv.setText(payWay.payName);
        ImageLoaderProxy.loadImageFromUrl(holder.itemView.getContext(), payWay.icon, holder.iconIv);
        // Set on every bind, because recycled holders keep the previous row's mark.
        holder.checkIv.setImageResource(position == checkedPosition ? R.drawable.ic_pay_deposit_checked : R.drawable.ic_pay_deposit_normal);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reads the position at tap time rather than the bound one. It can be
                    // RecyclerView.NO_POSITION (-1) while the list is changing.
                    listener.onRecyclerViewItemClick(payWay, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return payWays.size();
    }

    static class PayWayViewHolder extends RecyclerView.ViewHolder {
        ImageView iconIv;
        TextView nameTv;
        ImageView checkIv;

        /**
         * The three child views are looked up once per holder and reused for each bind.
         */
        PayWayViewHolder(View itemView) {
            super(itemView);
            iconIv = itemView.findViewById(R.id.item_pay_way_icon_iv);
            nameTv = itemView.findViewById(R.id.item_pay_way_name_tv);
            checkIv = itemView.findViewById(R.id.item_pay_way_check_iv);
        }
    }
}
