/*
 * Lays out the docker statistics screen, sets a back-style navigation bar, writes the box counts
 * from a DockerClassStatistics into its text views, and switches which of two sections is visible
 * based on a StoreTypeEnum. Its widgets are filled by DockerView_ViewBinding, so refreshData and
 * setLayoutForStoreType must run only after that binding has happened.
 */
package com.weldatra.moonlargebox.app.docker;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.entity.DockerClassStatistics;
import com.weldatra.moonlargebox.entity.StoreTypeEnum;
import com.weldatra.mvp.view.ViewDelegate;

public class DockerView extends ViewDelegate{
    @BindView(R.id.navigationbar)
    NavigationBar mNavigationBar;
    @BindView(R.id.docker_stock_num_tv)
    TextView mStockNumTv;
    @BindView(R.id.docker_to_be_recycled_num_tv)
    TextView mToBeRecycledNumTv;
    @BindView(R.id.docker_in_return_num_tv)
    TextView mInReturnNumTv;
    @BindView(R.id.docker_store_type_is_store_ll)
    LinearLayout mStoreTypeIsStoreLl;
    @BindView(R.id.docker_warehouse_stock_num_tv)
    TextView mWarehouseStockNumTv;
    @BindView(R.id.docker_warehouse_stock_num_ll)
    LinearLayout mWarehouseStockNumLl;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_docker;
    }

    @Override
    public void initWidget(Bundle savedInstanceState) {
        setNavigationBarBasicStyleWithBack(mNavigationBar, R.string.title_docker_list);
    }

    /**
     * Each count falls back to "0" when the value is null or empty, so a missing field shows as
     * zero rather than blank.
     */
    public void refreshData(DockerClassStatistics info) {
        mStockNumTv.setText(TextUtils.isEmpty(info.getTotalBox()) ? "0" : info.getTotalBox());
        // The warehouse stock view shows the same total box count as the stock view; the two
        // differ only in which container setLayoutForStoreType makes visible.
        mWarehouseStockNumTv.setText(TextUtils.isEmpty(info.getTotalBox()) ? "0" : info.getTotalBox());
        mInReturnNumTv.setText(TextUtils.isEmpty(info.getRefundNum()) ? "0" : info.getRefundNum());
        mToBeRecycledNumTv.setText(TextUtils.isEmpty(info.getUnRecycleNum()) ? "0" : info.getUnRecycleNum());
    }

    /**
     * Enum values are matched by name(). STORE shows the store section and hides the warehouse
     * one, WAREHOUSE does the reverse, and any other value hides both.
     */
    public void setLayoutForStoreType(StoreTypeEnum storeTypeEnum) {
        if (storeTypeEnum != null) {
            if (StoreTypeEnum.STORE.name().equals(storeTypeEnum.name())) {
                mStoreTypeIsStoreLl.setVisibility(View.VISIBLE);
                mWarehouseStockNumLl.setVisibility(View.GONE);
            } else if (StoreTypeEnum.WAREHOUSE.name().equals(storeTypeEnum.name())) {
                mStoreTypeIsStoreLl.setVisibility(View.GONE);
                mWarehouseStockNumLl.setVisibility(View.VISIBLE);
            } else {
                mStoreTypeIsStoreLl.setVisibility(View.GONE);
                mWarehouseStockNumLl.setVisibility(View.GONE);
            }
        } else {
            // A null store type hides both sections, the same as an unrecognised type.
            mStoreTypeIsStoreLl.setVisibility(View.GONE);
            mWarehouseStockNumLl.setVisibility(View.GONE);
        }
    }
}
