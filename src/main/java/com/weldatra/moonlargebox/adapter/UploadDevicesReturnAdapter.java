/*
 * Lists devices being returned, each row with a type description, an id and a number counting down
 * from the list size. addItemToTop puts a new device at index 0, so when devices arrive that way
 * the newest is on top with the highest number and the first one added stays at 1. Every method
 * that changes the rows redraws the whole list.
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

public class UploadDevicesReturnAdapter extends RecyclerView.Adapter<UploadDevicesReturnAdapter.UploadDevicesReturnHolder> {

    private List<UploadDevice> items = new ArrayList<>();

    @NonNull
    @Override
    public UploadDevicesReturnHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new UploadDevicesReturnHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_upload_device_return, parent, false));
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull UploadDevicesReturnHolder holder, int position) {
        final UploadDevice item = items.get(position);
        holder.typeView.setText(item.getTypeDesc());
        holder.idView.setText(TextUtils.isEmpty(item.getId()) ? "" : item.getId());
        // Counts down from the size: with 3 rows, position 0 shows 3 and position 2 shows 1, so
        // the bottom row always shows 1.
        holder.numView.setText(String.valueOf(items.size() - position));
    }

    public void setItem(UploadDevice item) {
        if (item != null) {
            items.clear();
            items.add(item);
        }
        notifyDataSetChanged();
    }

    public void setItems(List<UploadDevice> items) {
        // Null or empty input keeps the current rows; the redraw still runs.
        if (items != null && items.size() > 0) {
            this.items.clear();
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void addItemToTop(UploadDevice item) {
        if (item != null) {
            // Inserting at index 0 shifts every row down and changes every displayed number, so a
            // full notifyDataSetChanged rebinds all of them.
            items.add(0, item);
        }
        notifyDataSetChanged();
    }

    public void addItems(List<UploadDevice> items) {
        if (items != null && items.size() > 0) {
            // Appended rows land at the bottom with the lowest numbers, and every existing row's
            // number rises by the count added.
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    class UploadDevicesReturnHolder extends RecyclerView.ViewHolder {

        private TextView numView;
        private TextView idView;
        private TextView typeView;

        public UploadDevicesReturnHolder(View itemView) {
            super(itemView);
            numView = itemView.findViewById(R.id.item_upload_device_num_tv);
            idView = itemView.findViewById(R.id.item_upload_device_id_tv);
            typeView = itemView.findViewById(R.id.item_upload_device_type_tv);
        }
    }
}
