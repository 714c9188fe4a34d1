/*
 * Lists location search results, each row showing a title and an address. A tap passes the tapped
 * LocationAddressInfo and its position to an OnRVItemClickListener. The adapter owns its own list:
 * addAddresses appends a batch to what is shown, while setAddresses replaces the whole contents.
 */
package com.weldatra.moonlargebox.app.collect.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.entity.LocationAddressInfo;
import com.weldatra.mvp.rv.OnRVItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class PoiSearchAdapter extends RecyclerView.Adapter<PoiSearchAdapter.ViewHolder> {

    private OnRVItemClickListener<LocationAddressInfo> itemClickListener;
    /**
     * Owned by the adapter and created up front, so callers' lists are copied in rather than held.
     */
    private List<LocationAddressInfo> addresses = new ArrayList<>();

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.adapter_item_poi_search, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        // Captured as final so the click handler reports the same item that this bind displayed.
        final LocationAddressInfo address = addresses.get(position);
        holder.titleTv.setText(address.getTitle());
        holder.addressTv.setText(address.getAddress());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onRecyclerViewItemClick(address, position);
                }
            }
        });

    }

    public void setOnItemClickListener(OnRVItemClickListener<LocationAddressInfo> l) {
        this.itemClickListener = l;
    }

    public void addAddresses(List<LocationAddressInfo> addresses) {
        // Null or empty batches are ignored without a refresh, so an empty page keeps the existing
        // rows.
        if (addresses == null || addresses.size() <= 0) return;
        this.addresses.addAll(addresses);
        notifyDataSetChanged();
    }

    public void setAddresses(List<LocationAddressInfo> addresses) {
        // Unlike addAddresses, an empty list here clears every row.
        this.addresses.clear();
        this.addresses.addAll(addresses);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return addresses == null ? 0 : addresses.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView titleTv;
        private TextView addressTv;

        public ViewHolder(View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.adapter_item_poi_search_title_tv);
            addressTv = itemView.findViewById(R.id.adapter_item_poi_search_address_tv);
        }


    }
}
