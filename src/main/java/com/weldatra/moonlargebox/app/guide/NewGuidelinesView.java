/*
 * Holds the guide screen's widgets, namely the navigation bar, the apply button and an optional
 * skip item. It also handles the rule-introduction card itself by opening GuidePlayerActivity. The
 * activity calls initSkipItem before setSkipItemClickListener, because mSkipItem is null until
 * then. NewGuidelinesView_ViewBinding binds the views and routes the rule card's clicks to
 * onClick.
 */
package com.weldatra.moonlargebox.app.guide;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.weldatra.basics.utils.DisplayUtils;
import com.weldatra.basics.view.alpha.AlphaTextView;
import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.app.guide.player.GuidePlayerActivity;
import com.weldatra.mvp.view.ViewDelegate;

public class NewGuidelinesView extends ViewDelegate {
    @BindView(R.id.navigationbar)
    NavigationBar mNavigationBar;
    @BindView(R.id.btn_apply_use)
    Button mBtnApply;
    private AlphaTextView mSkipItem;

    public NavigationBar getNavigationBar() {
        return mNavigationBar;
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_new_guidelines;
    }

    protected void hideApplyButton() {
        mBtnApply.setVisibility(View.GONE);
    }

    /**
     * Adds a white "跳过" text item at the right end of the navigation bar, 15 dp from the edge,
     * using the menu text size from resources.
     */
    protected void initSkipItem() {
        mSkipItem = new AlphaTextView(getActivity());
        mSkipItem.setText("跳过");
        mSkipItem.setTextColor(Color.WHITE);
        mSkipItem.setTextSize(getActivity().getResources().getInteger(R.integer.menu_item_text_textSize));
        mNavigationBar.addItemInRightWithRightMargin(mSkipItem, DisplayUtils.dp2px(getActivity(), 15));
    }

    public void setSkipItemClickListener(View.OnClickListener onClickListener) {
        mSkipItem.setOnClickListener(onClickListener);
    }

    @Override
    public void initWidget(Bundle savedInstanceState) {

    }

    @OnClick(R.id.cv_rule_introduction)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cv_rule_introduction:
                Intent intent = new Intent(getActivity(), GuidePlayerActivity.class);
                // On Lollipop and later, the clicked card is shared with the player screen under
                // the "IMG_TRANSITION" name for a scene transition, which only animates if the
                // target view uses the same name. Older versions get a plain start with a fade.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Pair<View, String> pair = new Pair<View,
                            String>(view, "IMG_TRANSITION");
                    ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), pair);
                    ActivityCompat.startActivity(getActivity(), intent, options.toBundle());
                } else {
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                }
                break;
            default:
                break;
        }
    }
}
