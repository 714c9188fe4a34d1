/*
 * Shows ProductInfo entries as rows of product title and count in a RecyclerView. setProducts
 * replaces the backing list and redraws, while createHolder and bindHolder inflate
 * adapter_item_goods_info and fill its two TextViews with fallbacks for missing values.
 */
package com.weldatra.moonlargebox.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.entity.ProductInfo;

import java.util.ArrayList;
import java.util.List;

public class GoodsInfoAdapter extends RecyclerView.Adapter {

  private List<ProductInfo> items = new ArrayList<>();

  public GoodsInfoAdapter() {
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return createHolder(parent, viewType);
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
    bindHolder((ViewHolder) viewHolder, position);
  }

  @NonNull
  public ViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
    // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
    // only so layout parameters resolve.
    return new ViewHolder(
        LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_goods_info, parent, false));
  }

  public void bindHolder(@NonNull ViewHolder holder, int position) {
    final ProductInfo info = items.get(position);
    // TextUtils.isEmpty is true for both null and "", so either case shows a blank title instead
    // of the text "null".
    holder.nameTv.setText(TextUtils.isEmpty(info.getTitle()) ? "" : info.getTitle());
    // The count gets the 个 suffix appended: a num of "3" shows "3个", and a null or empty num shows
    // "0个".
    holder.numTv.setText(TextUtils.isEmpty(info.getNum()) ? "0个" : info.getNum() + "个");
  }

  public void setProducts(List<ProductInfo> list) {
    // A null list keeps the current rows in place; an empty one clears them. The refresh below
    // still runs either way.
    if (list != null) {
      items.clear();
      items.addAll(list);
    }
    notifyDataSetChanged();
  }

  @Override
  public int getItemCount() {
    // items is created non-null, so an empty list, not null, is the usual way to get zero rows.
    return items == null ? 0 : items.size();
  }


  class ViewHolder extends RecyclerView.ViewHolder {

    private TextView nameTv;
    private TextView numTv;

    public ViewHolder(View itemView) {
      super(itemView);
      nameTv = itemView.findViewById(R.id.item_goods_info_name_tv);
      numTv = itemView.findViewById(R.id.item_goods_info_num_tv);
    }
  }
}
