/*
 * Lays out the return goods screen, writes the count, description and memo from a ReturnHomeInfo
 * into its text views, and reads the displayed count back for the edit dialog.
 */
package com.weldatra.moonlargebox.app.docker;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;

import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.entity.ReturnHomeInfo;
import com.weldatra.mvp.view.ViewDelegate;

public class ReturnGoodsExplainView extends ViewDelegate{

    @BindView(R.id.navigationbar)
    NavigationBar mNavigationBar;
    @BindView(R.id.return_goods_current_num_tv)
    TextView mCurrentNumTv;
    @BindView(R.id.return_goods_desc_tv)
    TextView mDescTv;
    @BindView(R.id.return_goods_memo_tv)
    TextView mMemoTv;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_return_goods_explain;
    }

    @Override
    public void initWidget(Bundle savedInstanceState) {
        setNavigationBarBasicStyleWithBack(mNavigationBar, R.string.title_return_goods_explain);
    }

    /**
     * An empty count shows "0". A non-empty description gets a "*" prefix, and empty description
     * or memo values become blank text.
     */
    public void refreshData(ReturnHomeInfo info) {
        mCurrentNumTv.setText(TextUtils.isEmpty(info.getBoxNum()) ? "0" : info.getBoxNum());
        mDescTv.setText(TextUtils.isEmpty(info.getDesc()) ? "" : ("*" + info.getDesc()));
        mMemoTv.setText(TextUtils.isEmpty(info.getMemo()) ? "" : info.getMemo());
    }

    /**
     * Returns whatever text the count view holds: "0" or the server value after refreshData, or
     * the layout's initial text before any load.
     */
    public String getCurrentNum() {
        return mCurrentNumTv.getText().toString();
    }
}
