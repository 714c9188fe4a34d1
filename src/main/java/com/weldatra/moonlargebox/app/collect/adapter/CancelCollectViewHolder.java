/*
 * Holds one cancel-collect row's text view and checkbox, found once in the row layout so
 * CancelCollectAdapter can set them on each bind without further lookups.
 */
package com.weldatra.moonlargebox.app.collect.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.weldatra.moonlargebox.R;

public class CancelCollectViewHolder extends RecyclerView.ViewHolder {

    TextView contentTv;
    CheckBox checkBox;

    public CancelCollectViewHolder(View itemView) {
        super(itemView);

        contentTv = itemView.findViewById(R.id.item_cancel_collect_tv);
        checkBox = itemView.findViewById(R.id.item_cancel_collect_cb);
    }
}
