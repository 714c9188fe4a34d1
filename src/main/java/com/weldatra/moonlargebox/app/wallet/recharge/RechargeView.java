/*
 * Builds the recharge screen: a navigation bar with a back item, an ad banner, a three-column grid
 * of recharge meals and an agreement line with a clickable span. initWidget finds the views,
 * creates the one MealAdapter and wires the agreement span; refreshPageDatas must come after it
 * and fills banner and grid from a ChargeInfo. Agreement taps and meal taps both go to one
 * OnProtocolClickListener, which may be set at any time and is read only when a tap happens.
 */
package com.weldatra.moonlargebox.app.wallet.recharge;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldatra.basics.proxy.ImageLoaderProxy;
import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.entity.ChargeInfo;
import com.weldatra.moonlargebox.utils.SpanAgrementStyleUtils;
import com.weldatra.mvp.view.ViewDelegate;

import java.util.ArrayList;
import java.util.List;

/**
 * Recharge view: ad banner, a grid of meals (a tap reports the meal's position in
 * ChargeInfo.getMeals()) and the recharge agreement link.
 */
public class RechargeView extends ViewDelegate {

    private NavigationBar mNavigationBar;
    private ImageView mBannerIv;
    private RecyclerView mMealRv;
    private TextView mAgreementTv;

    /**
     * Created once in initWidget and kept, so refreshPageDatas only swaps its data.
     */
    private MealAdapter mMealAdapter;
    private OnProtocolClickListener onProtocolClickListener;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_recharge;
    }

    @Override
    public void initWidget(Bundle savedInstanceState) {
        mNavigationBar = (NavigationBar) getRootView().findViewById(R.id.navigationbar);
        mBannerIv = (ImageView) getRootView().findViewById(R.id.recharge_banner_iv);
        mMealRv = (RecyclerView) getRootView().findViewById(R.id.recharge_meal_rv);
        mAgreementTv = (TextView) getRootView().findViewById(R.id.recharge_agreement_tv);

        setNavigationBarBasicStyleWithBack(mNavigationBar, R.string.title_recharge);

        // Three meals a row; for example, six meals fill two rows.
        mMealRv.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        mMealAdapter = new MealAdapter();
        mMealRv.setAdapter(mMealAdapter);

        // The span reads onProtocolClickListener at click time, so a listener set later still
        // takes effect.
        Resources resources = getActivity().getResources();
        // Prefix and suffix come from string resources; how they split into plain text and the
        // clickable span is left to SpanAgrementStyleUtils.
        SpanAgrementStyleUtils.setAgreementStyle(mAgreementTv, resources.getString(R.string.recharge_agreement_prefix), resources.getString(R.string.recharge_agreement_suffix), new SpanAgrementStyleUtils.OnSpanClickListener() {
            @Override
            public void onClick(View view) {
                if (onProtocolClickListener != null) {
                    onProtocolClickListener.onProtocolClick(view);
                }
            }
        });
    }

    /**
     * Shows the banner (when the info has an ad image) and the meals, in the order of getMeals().
     */
    public void refreshPageDatas(ChargeInfo chargeInfo) {
        // chargeInfo must be non-null. With no ad URL the banner is left as it was, not cleared.
        if (!TextUtils.isEmpty(chargeInfo.getAdImageUrl())) {
            ImageLoaderProxy.loadImageFromUrl(getActivity(), chargeInfo.getAdImageUrl(), mBannerIv);
        }
        mMealAdapter.setMeals(chargeInfo.getMeals());
    }

    public void setOnProtocolClickListener(OnProtocolClickListener onProtocolClickListener) {
        this.onProtocolClickListener = onProtocolClickListener;
    }

    public interface OnProtocolClickListener {
        /**
         * Called when the clickable part of the agreement line is tapped.
         */
        void onProtocolClick(View view);

        /**
         * A meal was tapped; position indexes ChargeInfo.getMeals().
         */
        void onItemClick(int position, View view);
    }

    private class MealAdapter extends RecyclerView.Adapter<MealAdapter.MealHolder> {

        /**
         * The adapter's own copy of the meals, kept apart from the list passed to setMeals.
         */
        private final List<ChargeInfo.ChargeInfoItem> mMeals = new ArrayList<>();

        void setMeals(List<ChargeInfo.ChargeInfoItem> meals) {
            // Clearing first makes each call replace rather than append; a null list leaves the
            // grid empty.
            mMeals.clear();
            if (meals != null) {
                mMeals.addAll(meals);
            }
            // The whole grid is redrawn, since the new list may differ in length and order.
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public MealHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new MealHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recharge_meal, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull MealHolder holder, final int position) {
            ChargeInfo.ChargeInfoItem item = mMeals.get(position);
            // For example, a meal whose money is 50 shows as 50 followed by the yuan string.
            holder.moneyTv.setText(String.valueOf(item.getMoney()) + getActivity().getResources().getString(R.string.yuan));
            holder.descTv.setText(item.getDesc() == null ? "" : item.getDesc());
            // The listener is set again on each bind so a recycled cell reports the position it
            // now shows; with no listener set, the tap is ignored.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onProtocolClickListener != null) {
                        onProtocolClickListener.onItemClick(position, v);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return mMeals.size();
        }

        class MealHolder extends RecyclerView.ViewHolder {
            private TextView moneyTv;
            private TextView descTv;

            MealHolder(View itemView) {
                super(itemView);
                // Views are looked up once per holder and reused on every bind.
                moneyTv = (TextView) itemView.findViewById(R.id.item_recharge_meal_money_tv);
                descTv = (TextView) itemView.findViewById(R.id.item_recharge_meal_desc_tv);
            }
        }
    }
}
