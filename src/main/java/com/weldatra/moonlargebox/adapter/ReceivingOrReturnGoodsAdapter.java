/*
 * Lists OpenInfo entries in a RecyclerView, one row per entry, showing its title, its type and a
 * count followed by the 个 unit. setItems copies the given entries into the adapter's own list and
 * then redraws.
 */
package com.weldatra.moonlargebox.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.entity.OpenInfo;

import java.util.ArrayList;
import java.util.List;

public class ReceivingOrReturnGoodsAdapter extends RecyclerView.Adapter<ReceivingOrReturnGoodsAdapter.ReceivingOrReturnGoodsHolder> {

    /**
     * Owned by the adapter and changed only through setItems.
     */
    private List<OpenInfo> items = new ArrayList<>();

    @NonNull
    @Override
    public ReceivingOrReturnGoodsHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ReceivingOrReturnGoodsHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_receiving_or_return_goods, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ReceivingOrReturnGoodsHolder holder, int position) {
        final OpenInfo openInfo = items.get(position);
        // A null or empty title or type shows as blank text rather than a placeholder.
        holder.nameView.setText(TextUtils.isEmpty(openInfo.getTitle()) ? "" : openInfo.getTitle());
        holder.typeView.setText(TextUtils.isEmpty(openInfo.getType()) ? "" : openInfo.getType());
        // A missing count reads 0个; otherwise the unit is appended to the raw string, so "5" shows
        // as 5个.
        holder.numView.setText(TextUtils.isEmpty(openInfo.getNum()) ? "0个" : openInfo.getNum() + "个");
    }

    public void setItems(List<OpenInfo> items) {
        // Null or empty input keeps the previous rows, but the redraw below still runs.
        if (items != null && items.size() > 0) {
            this.items.clear();
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    class ReceivingOrReturnGoodsHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private TextView typeView;
        private TextView numView;


        public ReceivingOrReturnGoodsHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.item_receiving_or_return_goods_name_tv);
            typeView = itemView.findViewById(R.id.item_receiving_or_return_goods_type_tv);
            numView = itemView.findViewById(R.id.item_receiving_or_return_goods_num_tv);
        }
    }
}
