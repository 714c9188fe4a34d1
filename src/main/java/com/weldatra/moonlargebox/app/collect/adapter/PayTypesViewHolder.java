/*
 * Holds a payment-type row's name text and icon image, found once in the row layout so
 * PayTypesAdapter can fill them on each bind.
 */
package com.weldatra.moonlargebox.app.collect.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldatra.moonlargebox.R;

public class PayTypesViewHolder extends RecyclerView.ViewHolder {

    TextView nameTv;

    ImageView iconIv;

    public PayTypesViewHolder(View itemView) {
        super(itemView);
        nameTv = itemView.findViewById(R.id.item_pay_type_name_tv);
        iconIv = itemView.findViewById(R.id.item_pay_type_icon_iv);
    }
}
