/*
 * Shows BalanceGoodsInfo rows in a RecyclerView, one row per list entry with its box number, name
 * and count. onCreateViewHolder and onBindViewHolder hand off to createHolder and bindHolder,
 * which inflate adapter_item_balance_goods and copy the entry at the given position into the
 * holder's three TextViews.
 */
package com.weldatra.moonlargebox.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.entity.BalanceGoodsInfo;

import java.util.ArrayList;
import java.util.List;

public class BalanceGoodsAdapter extends RecyclerView.Adapter {

    private List<BalanceGoodsInfo> items = new ArrayList<>();

    public BalanceGoodsAdapter() {
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only builds this class's own ViewHolder.
        bindHolder((ViewHolder) viewHolder, position);
    }

    @NonNull
    public ViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_balance_goods, parent, false));
    }

    public void bindHolder(@NonNull ViewHolder holder, int position) {
        // There is no range check here, so a position outside items throws from the list.
        BalanceGoodsInfo info = items.get(position);
        holder.boxNoTv.setText(info.getBoxNo());
        holder.nameTv.setText(info.getName());
        holder.numTv.setText(info.getNum());

    }


    @Override
    public int getItemCount() {
        // items starts as an empty list, so the null branch only matters if the field is
        // reassigned; an empty list gives zero rows.
        return items == null ? 0 : items.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView boxNoTv;
        private TextView nameTv;
        private TextView numTv;

        public ViewHolder(View itemView) {
            super(itemView);
            boxNoTv = itemView.findViewById(R.id.item_balance_goods_docker_no_tv);
            nameTv = itemView.findViewById(R.id.item_balance_goods_name_tv);
            numTv = itemView.findViewById(R.id.item_balance_goods_num_tv);
        }
    }
}
