/*
 * Lists RecycleInfo records in a RecyclerView, each row showing order number, type, order time,
 * driver and, when set, finish time. setRecords swaps in a new list and redraws; createHolder and
 * bindHolder inflate adapter_item_order_info and format each field with a Chinese label prefix.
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
import com.weldatra.moonlargebox.entity.RecycleInfo;
import com.weldatra.moonlargebox.utils.DateUtils;
import com.weldatra.moonlargebox.utils.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OrderInfoAdapter extends RecyclerView.Adapter {

  private List<RecycleInfo> items = new ArrayList<>();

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
    return new ViewHolder(
        LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_order_info, parent, false));
  }

  public void bindHolder(@NonNull ViewHolder holder, int position) {
    RecycleInfo info = items.get(position);
    // The label is joined to whatever StringUtil.isEmpty returns for the order number, and the
    // same pattern is used for the type below.
    holder.orderNoTv.setText("订单号：" + StringUtil.isEmpty(info.getOrderNo()));
    holder.recoveryTypeTv.setText("回收类型：" + StringUtil.isEmpty(info.getType()));
    // The order time is read as epoch milliseconds, wrapped in a Date and formatted by
    // DateUtils.dateFormat.
    holder.orderTimeTv.setText("下单时间：" + DateUtils.dateFormat(new Date(info.getOrderTime())));
    // An empty or null driver name shows the 暂未分配 placeholder instead.
    holder.driverTv.setText("承运司机："
        + (TextUtils.isEmpty(info.getDriverName()) ? "暂未分配" : info.getDriverName()));
    // A finish time of 0 means no finish time, so the row hides that line; visibility is set in
    // both branches because holders are recycled, and a row reused from a finished order would
    // otherwise keep showing the old time.
    if (info.getFinishTime() == 0) {
      holder.finishTimeTv.setVisibility(View.GONE);
    } else {
      holder.finishTimeTv.setVisibility(View.VISIBLE);
      holder.finishTimeTv.setText("完成时间：" + DateUtils.dateFormat(new Date(info.getFinishTime())));
    }
  }

  /**
   * The list is always cleared first, so passing null or an empty list leaves the view with no
   * rows rather than keeping the old ones.
   */
  public void setRecords(List<RecycleInfo> list) {
    items.clear();
    if (list != null && list.size() > 0) items.addAll(list);
    notifyDataSetChanged();
  }

  @Override
  public int getItemCount() {
    return items == null ? 0 : items.size();
  }


  class ViewHolder extends RecyclerView.ViewHolder {

    private TextView orderNoTv;
    private TextView recoveryTypeTv;
    private TextView orderTimeTv;
    private TextView driverTv;
    private TextView finishTimeTv;

    public ViewHolder(View itemView) {
      super(itemView);
      orderNoTv = itemView.findViewById(R.id.record_details_order_no_tv);
      recoveryTypeTv = itemView.findViewById(R.id.record_details_recovery_type_tv);
      orderTimeTv = itemView.findViewById(R.id.record_details_order_time_tv);
      driverTv = itemView.findViewById(R.id.record_details_driver_tv);
      finishTimeTv = itemView.findViewById(R.id.record_details_order_finish_time_tv);
    }
  }
}
