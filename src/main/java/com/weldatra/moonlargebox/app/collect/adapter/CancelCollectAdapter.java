/*
 * Shows CancelCollect entries as rows, each with a text and a checkbox, and tracks the one checked
 * row. Data comes in through setCollects, and row taps go to the optional click listener.
 * selectItem rewrites every entry's checked flag and refreshes. Binding then copies each flag into
 * its checkbox and records the checked row for getCheckedPosition.
 */
package com.weldatra.moonlargebox.app.collect.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.entity.CancelCollect;

import java.util.List;

public class CancelCollectAdapter extends RecyclerView.Adapter<CancelCollectViewHolder> {

    private List<CancelCollect> collects;

    private CancelCollectClickListener listener;

    /**
     * Set only during binding, so after selectItem it changes once the rows rebind. It starts at 0
     * and keeps its last value when no bound row is checked.
     */
    private int checkedPosition;

    public int getCheckedPosition() {
        return checkedPosition;
    }

    @NonNull
    @Override
    public CancelCollectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.adapter_item_cancel_collect, parent, false);

        return new CancelCollectViewHolder(view);
    }

    public void selectItem(int position) {
        // With zero or one entry nothing is changed or refreshed, so a single entry keeps whatever
        // checked flag it already had.
        if (collects.size() <= 1) return;
        // With an in-range position exactly one entry ends checked: with 3 entries, selectItem(1)
        // gives false, true, false. An out-of-range position clears them all.
        for(int i = 0; i < collects.size(); i++){
            if(position == i){
                collects.get(i).setChecked(true);
            }else{
                collects.get(i).setChecked(false);
            }
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(CancelCollectClickListener l) {
        this.listener = l;
    }

    @Override
    public void onBindViewHolder(@NonNull final CancelCollectViewHolder holder, final int position) {

        CancelCollect info = collects.get(position);
        holder.contentTv.setText(info.getContent());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position, v);
                }
            }
        });

        boolean checked = collects.get(position).isChecked();
        holder.checkBox.setChecked(checked);
        if(checked) checkedPosition = position;

    }


    public void setCollects(List<CancelCollect> list) {
        // A null or empty list is ignored, and the rows already shown stay.
        if (list == null || list.size() <= 0) return;
        if (collects == null) {
            // The first list is kept by reference. Later calls with a different list clear and
            // refill that same caller list.
            this.collects = list;
        } else if (collects != list) {
            collects.clear();
            collects.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return collects == null ? 0 : collects.size();
    }


    public interface CancelCollectClickListener {
        void onItemClick(int position, View view);
    }


}
