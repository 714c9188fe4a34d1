/*
 * Each ProductHolder looks up its three views once, when it is created. onBindViewHolder fills
 * them from the SubscribeProduct at that position, reads the product's public fields and loads its
 * picture through ImageLoaderProxy.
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
import com.weldatra.moonlargebox.entity.SubscribeProduct;

import java.util.List;

/**
 * The product lines of a placed appointment: picture, name and how many. The list is kept by
 * reference; the caller refills it and calls notifyDataSetChanged.
 */
public class AppointmentProductAdapter extends RecyclerView.Adapter<AppointmentProductAdapter.ProductHolder> {

    /**
     * Used only for image loading; rows inflate with the parent's context.
     */
    private Context context;
    private List<SubscribeProduct> subscribeProducts;

    public AppointmentProductAdapter(Context context, List<SubscribeProduct> subscribeProducts) {
        this.context = context;
        this.subscribeProducts = subscribeProducts;
    }

    @NonNull
    @Override
    public ProductHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        return new ProductHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_appointment_success_product, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ProductHolder holder, int position) {
        // Each entry needs a non-null product.
        SubscribeProduct subscribeProduct = subscribeProducts.get(position);
        holder.nameTv.setText(subscribeProduct.product.name);
        // For example, a num of 3 shows as x3.
        holder.countTv.setText("x" + subscribeProduct.num);
        ImageLoaderProxy.loadImageFromUrl(context, subscribeProduct.product.img, holder.imageIv);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before the data arrives.
        return subscribeProducts == null ? 0 : subscribeProducts.size();
    }

    /**
     * Holds the row's views so that rebinding a recycled row does not search the view tree again.
     */
    static class ProductHolder extends RecyclerView.ViewHolder {
        ImageView imageIv;
        TextView nameTv;
        TextView countTv;

        ProductHolder(View itemView) {
            super(itemView);
            imageIv = (ImageView) itemView.findViewById(R.id.item_appointment_success_product_iv);
            nameTv = (TextView) itemView.findViewById(R.id.item_appointment_success_product_name_tv);
            countTv = (TextView) itemView.findViewById(R.id.item_appointment_success_product_counts_tv);
        }
    }
}
