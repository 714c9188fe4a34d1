/*
 * Builds the record-category grid for RecordListActivity and forwards taps. setGridlayoutDatas
 * inflates one cell per RecordImage into a three-column GridLayout. Every cell after the first row
 * gets a 10dp top margin. Each cell's click passes its RecordImage type to the listener set
 * through setOnItemClickListener.
 */
package com.weldatra.moonlargebox.app.record;

import android.os.Bundle;
import android.support.v7.widget.GridLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.weldatra.basics.utils.DisplayUtils;
import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.entity.RecordImage;
import com.weldatra.mvp.view.ViewDelegate;

import java.util.List;

public class RecordListView extends ViewDelegate {
    @BindView(R.id.navigationbar)
    NavigationBar mNavigationBar;
    @BindView(R.id.activity_record_list_gl)
    GridLayout mRecordListGl;
    /**
     * This may be null. Clicks before a listener is set are silently dropped.
     */
    private ItemClickListener itemClickListener;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_record_list;
    }

    @Override
    public void initWidget(Bundle savedInstanceState) {
        setNavigationBarBasicStyleWithBack(mNavigationBar, R.string.title_record_list);
    }

    @Override
    protected boolean isSetPageBackgroundColor() {
        return true;
    }


    /**
     * Views are appended without clearing the grid, so each call adds another full set of cells.
     */
    public void setGridlayoutDatas(List<RecordImage> recordImageList) {
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
        mRecordListGl.setColumnCount(3);

        for (int i = 0; i < recordImageList.size(); i++) {
            RecordImage recordImage = recordImageList.get(i);
            mRecordListGl.addView(setupRecordItem(layoutInflater, recordImage, i));
        }
    }

    private View setupRecordItem(LayoutInflater layoutInflater, final RecordImage recordImage, int i) {
        // Inflating with the grid as parent but without attaching gives the view
        // GridLayout.LayoutParams. The cast below relies on this.
        View view = layoutInflater.inflate(R.layout.layout_record_list_item, mRecordListGl, false);
        TextView recordContentTv = (TextView)view.findViewById(R.id.item_record_list_tv);
        ImageView recordImageIv = (ImageView)view.findViewById(R.id.item_record_list_iv);
        recordContentTv.setText(recordImage.getName());
        recordImageIv.setImageResource(recordImage.getImage());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // The value passed is the item's type, not the index i. In RecordListActivity
                    // the two differ, for example index 0 has type 1.
                    itemClickListener.onItemClick(recordImage.getType());
                }
            }
        });
        // items below the first row get a top margin
        if (i >= mRecordListGl.getColumnCount()) {
            // With three columns, indexes 3, 4 and 5 satisfy i >= 3 and receive the margin;
            // indexes 0 to 2 do not.
            GridLayout.LayoutParams lp = (GridLayout.LayoutParams) view.getLayoutParams();
            int dp10 = DisplayUtils.dp2px(getActivity(), 10);
            lp.topMargin = dp10;
            view.setLayoutParams(lp);
        }
        return view;
    }

    /**
     * Implementations receive RecordImage.getType() values, even though the parameter is named
     * position.
     */
    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
