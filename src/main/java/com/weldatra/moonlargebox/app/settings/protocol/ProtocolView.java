/*
 * Draws the protocol page: a navigation bar, a three-column GridLayout of protocol entries built
 * from data, and a list whose rows each show one question's text. ProtocolActivity calls
 * refreshPageDatas with the loaded result, which inflates one icon-and-label cell per protocol.
 * The list rows are bound separately through onBindView, using the item layout named on the class.
 */
package com.weldatra.moonlargebox.app.settings.protocol;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.weldatra.basics.proxy.ImageLoaderProxy;
import com.weldatra.basics.utils.DisplayUtils;
import com.weldatra.basics.utils.Go;
import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.app.web.WebActivity;
import com.weldatra.moonlargebox.entity.ProtocolAndQuestion;
import com.weldatra.mvp.rv.RVItemLayout;
import com.weldatra.mvp.rv.RVViewDelegate;
import com.weldatra.mvp.rv.RVViewHolder;

import java.util.List;

@RVItemLayout(itemLayout = R.layout.adapter_item_protocal_question)
public class ProtocolView extends RVViewDelegate<ProtocolAndQuestion.QuestionsBean> {
    @BindView(R.id.navigationbar)
    NavigationBar mNavigationBar;
    @BindView(R.id.gl_protocol)
    GridLayout mGridLayout;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_protocol;
    }

    @Override
    public void initRVViews() {
        setNavigationBarBasicStyleWithBack(mNavigationBar, R.string.title_protocol_qa);

        // Focusable in touch mode lets the grid hold focus while the screen is being touched, not
        // only under key navigation.
        mGridLayout.setFocusable(true);
        mGridLayout.setFocusableInTouchMode(true);
    }

    @Override
    public void onBindView(@NonNull RVViewHolder holder, ProtocolAndQuestion.QuestionsBean datas, int position) {
        TextView contentTv = (TextView) holder.getViewById(R.id.tv_question);
        contentTv.setText(datas.question);
    }

    @Override
    public void recyclerViewStartQuickScrollNeedPauseLoadImages() {

    }

    @Override
    public void recyclerViewStopQuickScrollNeedResumeLoadImages() {

    }

    public void refreshPageDatas(ProtocolAndQuestion datas) {
        LayoutInflater layoutInflater = LayoutInflater.from(getActivity());

        List<ProtocolAndQuestion.ProtocolsBean> protocols = datas.protocols;

        // The column count is set before any cells are added because setupProtocolItem reads it to
        // decide which cells start a new row.
        mGridLayout.setColumnCount(3);
        for (int i = 0; i < protocols.size(); i++) {
            ProtocolAndQuestion.ProtocolsBean protocol = protocols.get(i);
            mGridLayout.addView(setupProtocolItem(layoutInflater, protocol, i));
        }
    }

    @NonNull
    private View setupProtocolItem(LayoutInflater layoutInflater, final ProtocolAndQuestion.ProtocolsBean protocol, int index) {
        // Inflating against the grid without attaching gives the view GridLayout.LayoutParams,
        // which the margin code below casts to.
        View view = layoutInflater.inflate(R.layout.layout_protocol_item, mGridLayout, false);

        TextView tv_protocol_item = (TextView) view.findViewById(R.id.tv_protocol_item);
        ImageView iv_protocol_item = (ImageView) view.findViewById(R.id.iv_protocol_item);

        tv_protocol_item.setText(protocol.name);

        // The icon is fetched from the protocol's iconUrl through the image loader proxy.
        ImageLoaderProxy.loadImageFromUrl(getActivity(), protocol.iconUrl, iv_protocol_item);

        // Each cell opens WebActivity with its own protocol's url and name, captured through the
        // final parameter.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("webUrl", protocol.url);
                intent.putExtra("webTitle", protocol.name);
                Go.startActivity(getActivity(), intent);
            }
        });
        // Cells past the first row get a 10dp top gap: with three columns, indexes 0 to 2 stay
        // flush and index 3 onward get the margin.
        if (index >= mGridLayout.getColumnCount()) {
            GridLayout.LayoutParams params = (GridLayout.LayoutParams) view.getLayoutParams();
            params.topMargin = DisplayUtils.dp2px(getActivity(), 10);
            view.setLayoutParams(params);
        }
        return view;
    }
}
