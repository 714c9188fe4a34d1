/*
 * Shows collect records in a RecyclerView. Each row inflates its layout and fills in the receiver
 * and sender mobiles, the formatted collect time and the labelled order number. A tap hands the
 * bound record and its position to the listener if one is set. Rows come in through addDatas,
 * which appends, or replaceDatas, which swaps the whole list. Both redraw every row with
 * notifyDataSetChanged.
 */
package com.weldatra.moonlargebox.app.record.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.entity.CollectRecord;
import com.weldatra.moonlargebox.utils.FormatUtils;
import com.weldatra.mvp.rv.OnRVItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class CollectRecordAdapter extends RecyclerView.Adapter {
    private OnRVItemClickListener<CollectRecord> listener;
    /**
     * Backing list for the rows. It starts empty, so the count is 0 until data arrives.
     */
    private List<CollectRecord> items = new ArrayList<>();

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_collect_record, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The record and position are captured as finals so the click listener created below
        // reports the values this row was bound with.
        final CollectRecord record = items.get(position);
        ViewHolder vh = (ViewHolder) holder;
        vh.receiverTv.setText(record.getReceiverMobile());
        String time = FormatUtils.formatTime(record.getCollectDate());
        vh.timeTv.setText(time);
        vh.senderTv.setText(record.getSenderMobile());
        String id = record.getOrderNo();
        // The order number is shown after a fixed Chinese label meaning "order number".
        vh.orderIdTv.setText("订单号: " + id);
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRecyclerViewItemClick(record, position);
                }
            }
        });
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView senderTv;
        private TextView receiverTv;
        private TextView timeTv;
        private TextView orderIdTv;

        public ViewHolder(View itemView) {
            super(itemView);
            senderTv = (TextView) itemView.findViewById(R.id.item_collect_record_tv_sender);
            receiverTv = (TextView) itemView.findViewById(R.id.item_collect_record_tv_receiver);
            timeTv = (TextView) itemView.findViewById(R.id.item_collect_record_tv_time);
            orderIdTv = (TextView) itemView.findViewById(R.id.item_collect_record_tv_order_id);
        }
    }

    public void addDatas(List<CollectRecord> datas) {
        // A null or empty list leaves the rows and the display untouched, so no redraw happens.
        if (datas != null && datas.size() > 0) {
            items.addAll(datas);
            notifyDataSetChanged();
        }
    }

    /**
     * Needs a non-null list, since addAll is called on it directly. An empty list clears every
     * row.
     */
    public void replaceDatas(List<CollectRecord> datas) {
        items.clear();
        items.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
