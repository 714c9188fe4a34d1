/*
 * Shows payment types as rows with a name and an icon loaded from the item's URL, and reports a
 * tapped row's position to an optional PayTypeClickListener. Data arrives through setPayTypes. It
 * keeps the first list it gets, and afterwards copies new contents into that same list before
 * refreshing.
 */
package com.weldatra.moonlargebox.app.collect.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weldatra.basics.proxy.ImageLoaderProxy;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.entity.CollectOrderInfo;

import java.util.List;

public class PayTypesAdapter extends RecyclerView.Adapter<PayTypesViewHolder> {

    private List<CollectOrderInfo.PayTypeItem> payTypes;

    private PayTypeClickListener listener;

    @NonNull
    @Override
    public PayTypesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.adapter_item_pay_type, parent, false);

        return new PayTypesViewHolder(view);
    }


    public void setOnItemClickListener(PayTypeClickListener l) {
        this.listener = l;
    }

    @Override
    public void onBindViewHolder(@NonNull final PayTypesViewHolder holder, final int position) {
        CollectOrderInfo.PayTypeItem payType = payTypes.get(position);
        holder.nameTv.setText(payType.getName());
        // The icon is fetched through ImageLoaderProxy with the row's own context, so each rebind
        // requests the image for the item now at this position.
        ImageLoaderProxy.loadImageFromUrl(holder.itemView.getContext(), payType.getIcon(), holder.iconIv);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps made before a listener is set are dropped.
                if (listener != null) {
                    listener.OnItemClick(position, v);
                }
            }
        });

    }

    public void setPayTypes(List<CollectOrderInfo.PayTypeItem> payTypes) {
        // A null or empty list leaves the current rows unchanged. Passing the list already held
        // skips the copy but still refreshes.
        if (payTypes == null || payTypes.size() <= 0) return;
        if (this.payTypes == null) {
            this.payTypes = payTypes;
        } else if (this.payTypes != payTypes) {
            this.payTypes.clear();
            this.payTypes.addAll(payTypes);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return payTypes == null ? 0 : payTypes.size();
    }


    public interface PayTypeClickListener {
        void OnItemClick(int index, View view);
    }


}
