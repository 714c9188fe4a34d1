/*
 * Lists devices reported as broken, each row showing the id, the owning store (暂无 when there is
 * none) and a photo read from a local file path. Tapping a row's upload-image text posts a
 * BrokenBoxItemClick carrying the tapped view and its position on the shared RxBus, so a
 * subscriber elsewhere can act on that row. The rows change through single and bulk set and add
 * methods plus clearItems, and each of these redraws the whole list.
 */
package com.weldatra.moonlargebox.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldatra.basics.proxy.ImageLoaderProxy;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.entity.RxBusEntity.BrokenBoxItemClick;
import com.weldatra.moonlargebox.entity.UploadDevice;
import com.weldatra.moonlargebox.utils.RxBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UploadBrokenBoxAdapter extends RecyclerView.Adapter<UploadBrokenBoxAdapter.UploadBrokenBoxHolder> {

    private List<UploadDevice> items = new ArrayList<>();
    /**
     * Used by the image loader to read photos from files.
     */
    private Context context;

    public UploadBrokenBoxAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public UploadBrokenBoxHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new UploadBrokenBoxHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_upload_broken_box, parent, false));
    }

    /**
     * Returns the live list rather than a copy, so changes made through it show only after a
     * notify call.
     */
    public List<UploadDevice> getItems() {
        return items;
    }

    @Override
    public void onBindViewHolder(@NonNull UploadBrokenBoxHolder holder, final int position) {
        final UploadDevice item = items.get(position);
        holder.idView.setText(TextUtils.isEmpty(item.getId()) ? "" : item.getId());
        holder.belongView.setText(TextUtils.isEmpty(item.getStoreName()) ? "暂无" : item.getStoreName());
        // The listener is rebuilt on each bind so that a recycled row posts its current position,
        // not the position it was created for.
        holder.uploadImgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RxBus.getInstance().post(new BrokenBoxItemClick(v, position));
            }
        });
        // img holds a file path, not a URL; when it is empty the drawable is cleared so a recycled
        // row does not keep showing the previous item's photo.
        if (!TextUtils.isEmpty(item.getImg())) {
            ImageLoaderProxy.loadImageFromFile(context, new File(item.getImg()), holder.imageView);
        } else {
            holder.imageView.setImageDrawable(null);
        }
    }

    /**
     * Replaces every row with just this item; null keeps the old rows but still redraws.
     */
    public void setItem(UploadDevice item) {
        if (item != null) {
            items.clear();
            items.add(item);
        }
        notifyDataSetChanged();
    }

    public void setItems(List<UploadDevice> items) {
        // Unlike clearItems, null or empty input keeps the previous rows.
        if (items != null && items.size() > 0) {
            this.items.clear();
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends at the end; null adds nothing but the redraw still runs.
     */
    public void addItem(UploadDevice item) {
        if (item != null) {
            items.add(item);
        }
        notifyDataSetChanged();
    }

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

    class UploadBrokenBoxHolder extends RecyclerView.ViewHolder {

        private TextView belongView;
        private TextView idView;
        private TextView uploadImgView;
        private ImageView imageView;

        public UploadBrokenBoxHolder(View itemView) {
            super(itemView);
            belongView = itemView.findViewById(R.id.item_upload_broken_box_belong_tv);
            idView = itemView.findViewById(R.id.item_upload_broken_box_id_tv);
            uploadImgView = itemView.findViewById(R.id.item_upload_box_broken_upload_img_tv);
            imageView = itemView.findViewById(R.id.item_upload_box_broken_iv);
        }
    }
}
