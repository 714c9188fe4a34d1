/*
 * Shows the products of a package order in a RecyclerView, one row per item, with a title, price,
 * product name, quantity and an image loaded from the product's URL. Rows live in an internal
 * list: setItems replaces its contents and addItems appends to it, and each call that adds rows
 * redraws the whole list. getItems hands out that same list rather than a copy, so edits made
 * through it appear only after a separate notify call.
 */
package com.weldatra.moonlargebox.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldatra.basics.proxy.ImageLoaderProxy;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.entity.PackageOrderDetailItem;
import com.weldatra.moonlargebox.entity.Product;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PackageOrderDetailAdapter extends RecyclerView.Adapter<PackageOrderDetailAdapter.PackageOrderDetailHolder> {

    private List<PackageOrderDetailItem> items = new ArrayList<>();
    /**
     * Passed to the image loader on every bind.
     */
    private Context context;

    public PackageOrderDetailAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public PackageOrderDetailHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PackageOrderDetailHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_package_order_detail, parent, false));
    }

    public List<PackageOrderDetailItem> getItems() {
        return items;
    }

    @Override
    public void onBindViewHolder(@NonNull PackageOrderDetailHolder holder, int position) {
        final PackageOrderDetailItem item = items.get(position);
        Product product = item.getProduct();
        // The title prefers the product type's description and falls back to the product name; the
        // description line below shows the name in both cases.
        if (item.getProduct().getType() != null) {
            holder.nameView.setText(product.getType().getDesc());
        } else {
            holder.nameView.setText(product.getName());
        }
        // Formats with two decimals in the device locale, so 12.5 shows as 12.50, or as 12,50
        // where a comma is the decimal separator; the yen sign is added in front afterwards.
        String priceStr = String.format(Locale.getDefault(), "%.2f", product.getPrice());
        holder.priceView.setText("¥ " + priceStr);
        holder.descView.setText(product.getName());
        // Quantity is shown as an X followed by the count, for example X 3.
        holder.countView.setText("X " + item.getNum());
        ImageLoaderProxy.loadImageFromUrl(context, product.getImg(), holder.image);
    }

    public void addItems(List<PackageOrderDetailItem> items) {
        // Null or empty input neither changes the rows nor triggers a redraw.
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    public void setItems(List<PackageOrderDetailItem> items) {
        // Clears first, so null or empty input ends with no rows; addItems notifies only when it
        // actually adds something.
        this.items.clear();
        addItems(items);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    class PackageOrderDetailHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView nameView;
        TextView priceView;
        TextView descView;
        TextView countView;

        public PackageOrderDetailHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.item_package_order_detail_iv);
            nameView = itemView.findViewById(R.id.item_package_order_detail_name_tv);
            priceView = itemView.findViewById(R.id.item_package_order_detail_price_tv);
            descView = itemView.findViewById(R.id.item_package_order_detail_desc_tv);
            countView = itemView.findViewById(R.id.item_package_order_detail_counts_tv);
        }
    }
}
