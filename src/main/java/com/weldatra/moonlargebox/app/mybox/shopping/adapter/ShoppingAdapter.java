/*
 * The adapter owns its list of counters. The add and clear methods rebuild it and send one
 * notifyDataSetChanged, while the -/+ buttons change one counter and send notifyItemChanged for
 * its row. The observer registered in the constructor turns both kinds of event into a call to
 * calculate, which walks all counters and hands a CalculateResult to the listener. Insert, remove
 * and move notifications do not trigger a total.
 */
package com.weldatra.moonlargebox.app.mybox.shopping.adapter;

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

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Box products, each row with a -/+ counter. Every change of the counts, whether by the buttons or
 * by a caller that changes counters in place and calls notifyDataSetChanged, is summed again and
 * reported to the CalculateListener.
 */
public class ShoppingAdapter extends RecyclerView.Adapter<ShoppingAdapter.ShoppingHolder> {

    /**
     * Changed only by the methods below, or by callers through the live list that
     * getProductCounters hands out.
     */
    private ArrayList<ProductCounter> productCounters = new ArrayList<>();
    private CalculateListener calculateListener;

    public ShoppingAdapter() {
        // The adapter observes itself. This works with or without an attached RecyclerView, since
        // notify calls reach every registered observer.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                calculate();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                calculate();
            }
        });
    }

    /**
     * Each product is appended with a count of 0.
     */
    public void addProducts(List<Product> products) {
        if (products != null) {
            for (Product product : products) {
                ProductCounter counter = new ProductCounter();
                counter.setProduct(product);
                counter.setNumber(0);
                productCounters.add(counter);
            }
        }
        // Notifies even when products is null, so the listener still gets a fresh total.
        notifyDataSetChanged();
    }

    public void clearProducts() {
        productCounters.clear();
        notifyDataSetChanged();
    }

    public void clearAndAddProducts(List<Product> products) {
        productCounters.clear();
        // clear does not notify here; addProducts sends the single notify for both steps, so the
        // listener sees one total.
        addProducts(products);
    }

    public void setDatas(List<Product> products) {
        clearAndAddProducts(products);
    }

    /**
     * The live list, not a copy.
     */
    public List<ProductCounter> getProductCounters() {
        return productCounters;
    }

    public void setOnCalculateListener(CalculateListener calculateListener) {
        this.calculateListener = calculateListener;
    }

    @NonNull
    @Override
    public ShoppingHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ShoppingHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item_shopping_cart, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ShoppingHolder holder, int position) {
        ProductCounter counter = productCounters.get(position);
        Product product = counter.getProduct();
        holder.nameTv.setText(product.getName());
        // A product without a type shows an empty description.
        holder.descTv.setText(product.getType() != null ? product.getType().getDesc() : "");
        holder.priceTv.setText("¥ " + String.format(Locale.getDefault(), "%.2f", product.getPrice()));
        holder.numberTv.setText(String.valueOf(counter.getNumber()));
        // The adapter holds no Context, so the row's own is used.
        ImageLoaderProxy.loadImageFromUrl(holder.itemView.getContext(), product.getImg(), holder.imageIv);

        // Listeners are replaced on every bind and read the holder's position at click time, so a
        // click still hits the right counter after rows move.
        holder.minusTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeNumber(holder.getAdapterPosition(), -1);
            }
        });
        holder.plusTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeNumber(holder.getAdapterPosition(), 1);
            }
        });
    }

    @Override
    public int getItemCount() {
        return productCounters.size();
    }

    /**
     * A count never goes below 0.
     */
    private void changeNumber(int position, int delta) {
        // NO_POSITION means the holder's position is not known, as after notifyDataSetChanged and
        // before the next layout; the click is then dropped.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        ProductCounter counter = productCounters.get(position);
        int number = counter.getNumber() + delta;
        // Minus on a count of 0 gives -1 and returns without notifying, so no total is sent. Plus
        // from 0 gives 1, notifies, rebinds the row and recalculates.
        if (number < 0) {
            return;
        }
        counter.setNumber(number);
        notifyItemChanged(position);
    }

    private void calculate() {
        // With no listener the sum is skipped, and setting a listener later reports nothing until
        // the next change.
        if (calculateListener == null) {
            return;
        }
        BigDecimal totalMoney = new BigDecimal(0);
        int totalNumber = 0;
        ArrayList<ProductCounter> selected = new ArrayList<>();
        for (ProductCounter counter : productCounters) {
            // Counts of 2, 0 and 3 give a totalNumber of 5 and a selection of the first and third
            // counters; totalMoney adds each selected counter's getTotalPrice.
            if (counter.getNumber() > 0) {
                totalMoney = totalMoney.add(counter.getTotalPrice());
                totalNumber += counter.getNumber();
                selected.add(counter);
            }
        }
        // The selection is a new list each time, but it holds the live counter objects, so later
        // count changes show through it.
        calculateListener.onCalculate(new CalculateResult(totalMoney, totalNumber, selected));
    }

    public interface CalculateListener {
        void onCalculate(CalculateResult result);
    }

    /**
     * The sum over the counters whose count is above 0, and those counters.
     */
    public static class CalculateResult {
        private BigDecimal totalMoney;
        private int totalNumber;
        private ArrayList<ProductCounter> selectedCounters;

        public CalculateResult(BigDecimal totalMoney, int totalNumber, ArrayList<ProductCounter> selectedCounters) {
            this.totalMoney = totalMoney;
            this.totalNumber = totalNumber;
            this.selectedCounters = selectedCounters;
        }

        public BigDecimal getTotalMoney() {
            return totalMoney;
        }

        public int getTotalNumber() {
            return totalNumber;
        }

        public ArrayList<ProductCounter> getSelectedCounters() {
            return selectedCounters;
        }

        /**
         * Returns the selected counters, the same list as getSelectedCounters, not every counter
         * in the adapter.
         */
        public ArrayList<ProductCounter> getProductCounters() {
            return selectedCounters;
        }
    }

    /**
     * Views are looked up once per holder and reused across rebinds.
     */
    static class ShoppingHolder extends RecyclerView.ViewHolder {
        ImageView imageIv;
        TextView nameTv;
        TextView descTv;
        TextView priceTv;
        TextView minusTv;
        TextView numberTv;
        TextView plusTv;

        ShoppingHolder(View itemView) {
            super(itemView);
            imageIv = (ImageView) itemView.findViewById(R.id.item_shopping_cart_iv);
            nameTv = (TextView) itemView.findViewById(R.id.item_shopping_cart_name_tv);
            descTv = (TextView) itemView.findViewById(R.id.item_shopping_cart_desc_tv);
            priceTv = (TextView) itemView.findViewById(R.id.item_shopping_cart_price_tv);
            minusTv = (TextView) itemView.findViewById(R.id.item_shopping_cart_minus_tv);
            numberTv = (TextView) itemView.findViewById(R.id.item_shopping_cart_number_tv);
            plusTv = (TextView) itemView.findViewById(R.id.item_shopping_cart_plus_tv);
        }
    }
}
