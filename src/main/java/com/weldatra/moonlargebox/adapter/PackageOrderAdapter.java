/*
 * Lists package orders in a RecyclerView, each row showing the sending outlet, state, quantity,
 * total price, product image and names, plus action buttons picked by the order's state. Callers
 * fill rows through replaceItems, appendItems or clearItems, each of which redraws the whole list.
 * bindHolder copies one PackageOrderListItem into a ViewHolder, runs updateButtonVisibility for
 * its state and wires every clickable view to the single OnItemActionListener, passing the row
 * position so the caller can look the order up through getItems.
 */
package com.weldatra.moonlargebox.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weldatra.basics.proxy.ImageLoaderProxy;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.entity.AppointmentEnum;
import com.weldatra.moonlargebox.entity.PackageOrderListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 包裹订单显示适配器
 */

public class PackageOrderAdapter extends RecyclerView.Adapter {
    /**
     * Backing list for all rows, owned by the adapter and exposed as-is by getItems.
     */
    private List<PackageOrderListItem> items = new ArrayList<>();
    /**
     * Kept only to give the image loader a context when product images are bound.
     */
    private Context context;

    public PackageOrderAdapter(Context context) {
        this.context = context;
    }

    /**
     * Every one of the six buttons is set on each call, because holders are recycled and a row
     * last bound to another state would otherwise keep its old buttons. Example: a WAIT_PAY row
     * shows pay, cancel and contactNetBtn, while a WAIT_SEND row swaps pay for contactServiceBtn.
     */
    private void updateButtonVisibility(String type, PackageOrderAdapter.ViewHolder holder) {
        if (AppointmentEnum.WAIT_PAY.name().equals(type)) {
            holder.nowPayBtn.setVisibility(View.VISIBLE);
            holder.cancelOrderBtn.setVisibility(View.VISIBLE);
            holder.contactNetBtn.setVisibility(View.VISIBLE);
            holder.contactServiceBtn.setVisibility(View.GONE);
            holder.confirmReceivedBtn.setVisibility(View.GONE);
        } else if (AppointmentEnum.WAIT_SEND.name().equals(type)) {
            holder.nowPayBtn.setVisibility(View.GONE);
            holder.cancelOrderBtn.setVisibility(View.VISIBLE);
            holder.contactNetBtn.setVisibility(View.VISIBLE);
            holder.contactServiceBtn.setVisibility(View.VISIBLE);
            holder.confirmReceivedBtn.setVisibility(View.GONE);
        } else if (AppointmentEnum.WAIT_COMFIRM.name().equals(type)) {
            holder.nowPayBtn.setVisibility(View.GONE);
            holder.cancelOrderBtn.setVisibility(View.GONE);
            holder.contactNetBtn.setVisibility(View.VISIBLE);
            holder.contactServiceBtn.setVisibility(View.GONE);
            holder.confirmReceivedBtn.setVisibility(View.VISIBLE);
        } else {
            holder.nowPayBtn.setVisibility(View.GONE);
            holder.cancelOrderBtn.setVisibility(View.GONE);
            holder.contactNetBtn.setVisibility(View.GONE);
            holder.contactServiceBtn.setVisibility(View.VISIBLE);
            holder.confirmReceivedBtn.setVisibility(View.GONE);
            holder.buyAgainBtn.setVisibility(View.VISIBLE);
            return;
        }

        // Reached only by the three listed states, none of which shows buy-again.
        holder.buyAgainBtn.setVisibility(View.GONE);
    }

    @NonNull
    public ViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_package_order, parent, false));
    }

    /**
     * Returns the adapter's own list, not a copy; callers use it to find the order behind a click
     * position, and any change made through it appears only after a notify call.
     */
    public List<PackageOrderListItem> getItems() {
        return items;
    }

    public void bindHolder(@NonNull ViewHolder holder, int position) {
        // The listeners below capture this bind-time position, so they report the index the row
        // had when it was last bound; the list methods here all call notifyDataSetChanged, which
        // rebinds every row and keeps it current.
        final PackageOrderListItem item = items.get(position);
        //item点击
        holder.containerLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after binding still receives
                // clicks; with none set, clicks do nothing.
                if (null != actionListener) {
                    actionListener.OnItemClick(position, v);
                }
            }
        });
        //发件网点信息
        if (!TextUtils.isEmpty(item.getNetName())) {
            // TextUtils.isEmpty treats null and "" alike, so both show the 暂无 placeholder.
            holder.sendNetStationTv.setText("发货网点：" + item.getNetName());
        } else {
            holder.sendNetStationTv.setText("发货网点：暂无");
        }
        //状态信息
        holder.stateTv.setText(item.getState().getType());
        //共计数量
        holder.allCountsTv.setText("共计数量：" + item.getAmount());
        //费用合计
        holder.allPriceTv.setText(item.getAmt() + "元");
        //产品封面图
        ImageLoaderProxy.loadImageFromUrl(context, item.getProductFileUrl(), holder.productImgIv);
        //产品名
        if (null != item.getProductType()) {
            // A product type, when present, supplies the title through its description; otherwise
            // the product name is used, and productDescTv shows the product name either way.
            holder.productNameTv.setText(item.getProductType().getDesc());
        } else {
            holder.productNameTv.setText(item.getProductName());
        }
        //底部按钮状态更新
        holder.productDescTv.setText(item.getProductName());
        // getState() must be non-null here and for the state text above; its enum name is what
        // updateButtonVisibility compares against.
        updateButtonVisibility(item.getState().name(), holder);
        //底部按钮
        holder.nowPayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != actionListener) {
                    actionListener.OnNowPayClick(position, v);
                }
            }
        });
        // Listeners are set again on every bind, replacing the ones from the row's previous item,
        // so no click reaches a stale position.
        holder.cancelOrderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != actionListener) {
                    actionListener.OnCancelOrderClick(position, v);
                }
            }
        });
        holder.contactNetBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != actionListener) {
                    actionListener.OnContactNetClick(position, v);
                }
            }
        });
        holder.contactServiceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != actionListener) {
                    actionListener.OnContactServiceClick(position, v);
                }
            }
        });
        holder.confirmReceivedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != actionListener) {
                    actionListener.OnConfirmReceivedClick(position, v);
                }
            }
        });
        // Buy-again is only visible for states outside the three handled ones, but its listener is
        // set for every row.
        holder.buyAgainBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != actionListener) {
                    actionListener.OnBuyAgainClick(position, v);
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        bindHolder((ViewHolder) viewHolder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Single receiver for all row actions; it may be null, in which case every click handler does
     * nothing.
     */
    private OnItemActionListener actionListener;

    public void setActionListener(OnItemActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Each callback gets the row position captured at bind time and the view that was clicked.
     */
    public interface OnItemActionListener {
        void OnItemClick(int position, View view);

        void OnNowPayClick(int position, View view);

        void OnCancelOrderClick(int position, View view);

        void OnContactNetClick(int position, View view);

        void OnContactServiceClick(int position, View view);

        void OnConfirmReceivedClick(int position, View view);

        void OnBuyAgainClick(int position, View view);
    }

    public void appendItems(List<PackageOrderListItem> orderListItems) {
        // A null or empty list is ignored and triggers no redraw; otherwise rows go on the end and
        // the whole list is redrawn.
        if (null != orderListItems && orderListItems.size() > 0) {
            this.items.addAll(orderListItems);
            notifyDataSetChanged();
        }
    }

    /**
     * Empties the rows and redraws, leaving the listener and context in place.
     */
    public void clearItems() {
        this.items.clear();
        notifyDataSetChanged();
    }

    /**
     * The parameter shadows the field, hence this.items; it must be non-null because, unlike
     * appendItems, there is no check and the list is already cleared before addAll runs.
     */
    public void replaceItems(List<PackageOrderListItem> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Views are looked up once per inflated row and reused on every later bind of that holder.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout containerLl;//item

        // 1订单信息区
        private TextView sendNetStationTv;//发件网点
        private TextView stateTv;//状态
        private TextView allCountsTv;//共计数量
        private TextView allPriceTv;//费用合计

        // 2商品信息区
        private ImageView productImgIv;//商品封面图
        private TextView productNameTv;//商品名
        private TextView productDescTv;//商品描述

        //底部跟随状态而变的按钮区
        private Button nowPayBtn;
        private Button cancelOrderBtn;
        private Button contactNetBtn;
        private Button contactServiceBtn;
        private Button confirmReceivedBtn;
        private Button buyAgainBtn;
        private LinearLayout bottomContainerLl;

        public ViewHolder(View itemView) {
            super(itemView);
            containerLl = itemView.findViewById(R.id.item_package_order_container_ll);

            sendNetStationTv = itemView.findViewById(R.id.item_package_order_send_net_station_tv);
            stateTv = itemView.findViewById(R.id.item_package_order_state_tv);
            allCountsTv = itemView.findViewById(R.id.item_package_order_all_counts_tv);
            allPriceTv = itemView.findViewById(R.id.item_package_order_all_price_tv);

            productImgIv = itemView.findViewById(R.id.item_package_order_product_img_iv);
            productNameTv = itemView.findViewById(R.id.item_package_order_product_name_tv);
            productDescTv = itemView.findViewById(R.id.item_package_order_product_desc_tv);

            nowPayBtn = itemView.findViewById(R.id.item_package_order_now_pay_btn);
            cancelOrderBtn = itemView.findViewById(R.id.item_package_order_cancel_order_btn);
            contactNetBtn = itemView.findViewById(R.id.item_package_order_contact_net_btn);
            contactServiceBtn = itemView.findViewById(R.id.item_package_order_contact_service_btn);
            confirmReceivedBtn = itemView.findViewById(R.id.item_package_order_confirm_received_btn);
            buyAgainBtn = itemView.findViewById(R.id.item_package_order_buy_again_btn);
            bottomContainerLl = itemView.findViewById(R.id.item_package_order_bottom_container_ll);
        }
    }
}
