/*
 * Shows devices registered for return in a RecyclerView, each row with the product name, the id
 * and a row number counted from 1. setItems is the only method that changes the rows, and every
 * call to it redraws the list.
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
import com.weldatra.moonlargebox.entity.UploadDevice;

import java.util.ArrayList;
import java.util.List;

public class ReturnRegisterAdapter extends RecyclerView.Adapter<ReturnRegisterAdapter.ReturnRegisterHolder> {

    /**
     * Starts empty and is refilled only by setItems, so it is never null.
     */
    private List<UploadDevice> items = new ArrayList<>();

    /**
     * Replaces all rows with these devices; null or empty leaves the list empty.
     */
    public void setItems(List<UploadDevice> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ReturnRegisterHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ReturnRegisterHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_return_register, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ReturnRegisterHolder holder, final int position) {
        UploadDevice uploadDevice = items.get(position);
        // The product name is set as given, without the blank fallback applied to the id.
        holder.nameView.setText(uploadDevice.getProductName());
        holder.idView.setText(TextUtils.isEmpty(uploadDevice.getId()) ? "" : uploadDevice.getId());
        // Rows are numbered from 1 in list order, so the first device shows 1 and the third shows
        // 3.
        holder.positionView.setText((position + 1) + "");
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    class ReturnRegisterHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private TextView idView;
        private TextView positionView;

        public ReturnRegisterHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.item_return_register_name_tv);
            idView = itemView.findViewById(R.id.item_return_register_id_tv);
            positionView = itemView.findViewById(R.id.item_return_register_position_tv);
        }
    }
}
