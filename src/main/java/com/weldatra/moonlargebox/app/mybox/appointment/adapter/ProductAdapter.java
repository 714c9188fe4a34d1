/*
 * Binds a caller-owned list of ProductCounter, each pairing a Product with a count, to rows. Each
 * ProductHolder caches its four views, and onBindViewHolder fills them through the product's
 * getters and loads the picture through ImageLoaderProxy.
 */
package com.weldatra.moonlargebox.app.mybox.appointment.adapter;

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
import com.weldatra.moonlargebox.entity.Product;
import com.weldatra.moonlargebox.entity.ProductCounter;

import java.util.List;
import java.util.Locale;

/**
 * The products of an appointment being placed: picture, name, unit price and how many.
 */
public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductHolder> {

    /**
     * Used only for image loads; rows inflate with the parent's context.
     */
    private Context context;
    /**
     * Kept by reference, so changes the caller makes show after a notify call.
     */
    private List<ProductCounter> productCounters;

    public ProductAdapter(Context context, List<ProductCounter> productCounters) {
        this.context = context;
        this.productCounters = productCounters;
    }

    @NonNull
    @Override
    public ProductHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ProductHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_appointment_product, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ProductHolder holder, int position) {
        ProductCounter counter = productCounters.get(position);
        Product product = counter.getProduct();
        holder.nameTv.setText(product.getName());
        // Prints two decimals in the default locale: a price of 12.5 shows as ¥ 12.50, or as ¥
        // 12,50 where the comma is the decimal separator.
        holder.priceTv.setText("¥ " + String.format(Locale.getDefault(), "%.2f", product.getPrice()));
        // A count of 2 shows as X 2.
        holder.countTv.setText("X " + counter.getNumber());
        ImageLoaderProxy.loadImageFromUrl(context, product.getImg(), holder.imageIv);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return productCounters == null ? 0 : productCounters.size();
    }

    static class ProductHolder extends RecyclerView.ViewHolder {
        ImageView imageIv;
        TextView nameTv;
        TextView priceTv;
        TextView countTv;

        /**
         * Views are found once per holder and reused on every rebind.
         */
        ProductHolder(View itemView) {
            super(itemView);
            imageIv = (ImageView) itemView.findViewById(R.id.item_appointment_product_iv);
            nameTv = (TextView) itemView.findViewById(R.id.item_appointment_product_name_tv);
            priceTv = (TextView) itemView.findViewById(R.id.item_appointment_product_price_tv);
            countTv = (TextView) itemView.findViewById(R.id.item_appointment_product_counts_tv);
        }
    }
}
