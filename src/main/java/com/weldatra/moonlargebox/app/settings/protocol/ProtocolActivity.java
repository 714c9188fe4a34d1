/*
 * Shows a page of protocol links above a list of questions. On creation it turns off the list's
 * pull-to-refresh and load-more, then asks ProtocolModel for one ProtocolAndQuestion result. It
 * gives the protocols to ProtocolView's grid and the questions to the list, and tapping a question
 * opens WebActivity with that entry's url and title.
 */
package com.weldatra.moonlargebox.app.settings.protocol;

import android.content.Intent;
import android.os.Bundle;

import com.weldatra.basics.utils.Go;
import com.weldatra.moonlargebox.app.web.WebActivity;
import com.weldatra.moonlargebox.entity.ProtocolAndQuestion;
import com.weldatra.moonlargebox.utils.OnResultListener;
import com.weldatra.moonlargebox.utils.ToastUtils;
import com.weldatra.mvp.route.MVPRouter;
import com.weldatra.mvp.rv.RVActivityPresenterDelegate;

@MVPRouter(modelDelegate = ProtocolModel.class,viewDelegate = ProtocolView.class)
public class ProtocolActivity
        extends RVActivityPresenterDelegate<ProtocolModel,
        ProtocolView,
        ProtocolAndQuestion.QuestionsBean> {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Refresh and paging are switched off, which is why onRefresh and onLoadMore below stay
        // empty; the whole page comes from the single request in getDatas.
        RV_CloseLoadingMoreFunction();
        RV_ClosePullRefreshFunction();
        getDatas();
    }

    private void getDatas() {
        mModelDelegate.reqProtocol(this, new OnResultListener<ProtocolAndQuestion>() {

            @Override
            public void onResult(ProtocolAndQuestion datas) {
                onQuestionLoaded(datas);
            }

            @Override
            public void onFailed(String msg) {
                ToastUtils.showCommonToastFromBottom(ProtocolActivity.this, msg);
            }

            public void onQuestionLoaded(ProtocolAndQuestion datas) {
                // Skips both updates if the view delegate is null; otherwise the grid is filled
                // first, then the list contents are replaced wholesale by the questions.
                if (mViewDelegate != null) {
                    //加载完成
                    mViewDelegate.refreshPageDatas(datas);
                    RV_ClearAllDataAndAddDataList(datas.questions);
                }
            }
        });
    }

    @Override
    public void onRecyclerViewItemClick(ProtocolAndQuestion.QuestionsBean data, int position) {
        // The extra keys webUrl and webTitle match the ones ProtocolView uses for its grid cells.
        Intent intent = new Intent(ProtocolActivity.this, WebActivity.class);
        intent.putExtra("webUrl", data.url);
        intent.putExtra("webTitle", data.question);
        Go.startActivity(this, intent);
    }

    @Override
    public void onRecyclerViewItemLongClick(ProtocolAndQuestion.QuestionsBean data, int position) {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }
}
