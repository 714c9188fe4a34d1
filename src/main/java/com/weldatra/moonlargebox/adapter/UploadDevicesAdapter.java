/*
 * Lists uploaded devices in a RecyclerView with a type description, id, device number and owning
 * store, showing 无 when the number or store is missing. The device-number row is visible only for
 * type "1" and hidden for every other type. Rows change through clearItems and single or bulk set
 * and add methods, each of which redraws the whole list.
 */
package com.weldatra.moonlargebox.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.entity.UploadDevice;

import java.util.ArrayList;
import java.util.List;

public class UploadDevicesAdapter extends RecyclerView.Adapter<UploadDevicesAdapter.UploadDevicesHolder> {

    private List<UploadDevice> items = new ArrayList<>();

    @NonNull
    @Override
    public UploadDevicesHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new UploadDevicesHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_upload_device, parent, false));
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull UploadDevicesHolder holder, final int position) {
        final UploadDevice item = items.get(position);
        // The type description is set as given, with no blank fallback.
        holder.typeView.setText(item.getTypeDesc());
        holder.idView.setText(TextUtils.isEmpty(item.getId()) ? "" : item.getId());
        holder.numberView.setText(TextUtils.isEmpty(item.getDeviceNo()) ? "无" : item.getDeviceNo());
        holder.belongView.setText(TextUtils.isEmpty(item.getStoreName()) ? "无" : item.getStoreName());

        // The device number row is only shown for type "1"
        if (TextUtils.equals("1", item.getType())) {
            holder.numberRootLayout.setVisibility(View.VISIBLE);
        } else {
            // Both branches set visibility because a recycled holder keeps its last state;
            // TextUtils.equals also treats a null type as not "1", so that row is hidden.
            holder.numberRootLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Null keeps the existing rows; otherwise the list ends up holding exactly this one item.
     */
    public void setItem(UploadDevice item) {
        if (item != null) {
            items.clear();
            items.add(item);
        }
        notifyDataSetChanged();
    }

    public void setItems(List<UploadDevice> items) {
        // Null or empty input leaves the current rows untouched but still redraws.
        if (items != null && items.size() > 0) {
            this.items.clear();
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void addItem(UploadDevice item) {
        if (item != null) {
            items.add(item);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends after the existing rows without removing any.
     */
    public void addItems(List<UploadDevice> items) {
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    class UploadDevicesHolder extends RecyclerView.ViewHolder {

        private TextView belongView;
        private TextView numberView;
        private LinearLayout numberRootLayout;
        private TextView idView;
        private TextView typeView;

        public UploadDevicesHolder(View itemView) {
            super(itemView);
            belongView = itemView.findViewById(R.id.item_upload_device_belong_tv);
            numberView = itemView.findViewById(R.id.item_upload_device_number_tv);
            numberRootLayout = itemView.findViewById(R.id.item_upload_device_number_root_ll);
            idView = itemView.findViewById(R.id.item_upload_device_id_tv);
            typeView = itemView.findViewById(R.id.item_upload_device_type_tv);
        }
    }
}
