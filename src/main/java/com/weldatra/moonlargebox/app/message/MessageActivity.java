/*
 * getDatas asks the PagingHandler for the page to load, and the model fetches it. The handler's
 * result comes back through onPagingAddMore and through onPagingOpen/onPagingClose, which toggle
 * load-more. The isRefresh flag decides whether a delivered page replaces the list or is appended
 * to it. Pull-to-refresh and RxBus refresh events both go through onRefresh. A failed load or an
 * empty list shows a viewport whose tap retries. onDestroy ends the subscription and unregisters
 * the loader.
 */
package com.weldatra.moonlargebox.app.message;

import android.os.Bundle;
import android.view.View;

import com.weldatra.http.response.PagesBean;
import com.weldatra.moonlargebox.entity.Message;
import com.weldatra.moonlargebox.entity.RxBusEntity.NeedToRefreshMessage;
import com.weldatra.moonlargebox.utils.OnResultListener;
import com.weldatra.moonlargebox.utils.PagingHandler;
import com.weldatra.moonlargebox.utils.RxBus;
import com.weldatra.moonlargebox.utils.ToastUtils;
import com.weldatra.moonlargebox.view.loader.ViewportClickListener;
import com.weldatra.mvp.route.MVPRouter;
import com.weldatra.mvp.rv.RVActivityPresenterDelegate;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 消息中心: the account's messages, paged. Opened from the message icon of the open-box tab (no
 * extras) and from a push notification (extra "param", the pushed text); either way the list is
 * loaded from the server, which holds the pushed message too.
 */
@MVPRouter(modelDelegate = MessageModel.class, viewDelegate = MessageView.class)
public class MessageActivity extends RVActivityPresenterDelegate<MessageModel, MessageView, Message> implements PagingHandler.OnPagingToggleListener {

    private PagingHandler mPagingHandler;
    /**
     * Set by onRefresh and cleared after the next page is delivered, so only that one delivery
     * replaces the list.
     */
    private boolean isRefresh;
    /**
     * The page most recently requested; the error retry steps back from it.
     */
    private int currentPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mViewDelegate.registerLoader();

        mPagingHandler = new PagingHandler();
        mPagingHandler.setOnPagingToggleListener(this);

        // Subscribed before the first request, so a refresh event during that load is not missed.
        registerRxBus();
        getDatas();
    }

    @Override
    protected void onDestroy() {
        // Unsubscribed before teardown, so a later refresh event cannot reach the destroyed
        // screen.
        RxBus.getInstance().unSubscribe(this);
        if (mViewDelegate != null) {
            mViewDelegate.unRegisterLoader();
        }
        super.onDestroy();
    }

    /**
     * A push that arrives while this screen is open reloads the list from the first page.
     */
    private void registerRxBus() {
        // Events are delivered on the main thread because onRefresh changes the list.
        RxBus.getInstance().addSubscription(this, RxBus.getInstance().toObservable(NeedToRefreshMessage.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<NeedToRefreshMessage>() {
                    @Override
                    public void call(NeedToRefreshMessage needToRefreshMessage) {
                        onRefresh();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failure in the event stream is shown as a toast.
                        if (throwable != null) {
                            ToastUtils.showCommonToastFromBottom(MessageActivity.this, throwable.getMessage());
                        }
                    }
                }));
    }

    private void getDatas() {
        // The error retry sets the handler back one page before calling here, so this requests the
        // failed page again. For example, if page 3 fails, the handler is set to 2 and page 3 is
        // asked for again.
        currentPage = mPagingHandler.getPlusCurPage();
        mModelDelegate.reqMessage(this, currentPage, new OnResultListener<PagesBean<Message>>() {
            @Override
            public void onResult(PagesBean<Message> result) {
                mPagingHandler.handlePaging(result);
            }

            @Override
            public void onFailed(String msg) {
                if (null != mViewDelegate) {
                    mViewDelegate.showErrorViewport(msg, new ViewportClickListener() {
                        @Override
                        public void onViewportClick(View v) {
                            // retry asks for the failed page again
                            int previousPage = currentPage - 1;
                            // Clamped at 0, so a retry after currentPage 0 never sets a negative
                            // page.
                            mPagingHandler.setCurrentPage(previousPage >= 0 ? previousPage : 0);
                            getDatas();
                        }
                    });
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // Both indicators are stopped whichever one started the load, success or failure.
                RV_PullRefreshComplete();
                RV_LoadMoreComplete();
            }
        });
    }

    public void hasMore(boolean more) {
        if (mViewDelegate != null) {
            if (more) {
                RV_OpenLoadingMoreFunction();
            } else {
                RV_CloseLoadingMoreFunction();
            }
        }
    }

    @Override
    public void onLoadMore() {
        getDatas();
    }

    @Override
    public void onRefresh() {
        // The handler restarts from the first page, and the flag makes that page replace the whole
        // list.
        mPagingHandler.reset();
        isRefresh = true;
        getDatas();
    }

    /**
     * Message rows react to neither tap nor long tap.
     */
    @Override
    public void onRecyclerViewItemClick(Message message, int position) {

    }

    @Override
    public void onRecyclerViewItemLongClick(Message message, int position) {

    }

    @Override
    public void onPagingAddMore(List list) {
        if (null == mViewDelegate) {
            return;
        }
        // A refresh replaces the list; a load-more appends to it.
        if (isRefresh) {
            RV_ClearAllDataAndAddDataList(list);
        } else {
            RV_AddDataList(list);
        }
        isRefresh = false;
        mViewDelegate.showSuccessViewport();
        // The success viewport is shown first, then replaced by the empty viewport if the list
        // still has no rows.
        if (mViewDelegate.getItemCount() == 0) {
            mViewDelegate.showEmptyViewport(new ViewportClickListener() {
                @Override
                public void onViewportClick(View v) {
                    // Restarts paging; the list is empty here, so appending the first page gives
                    // the same result as replacing.
                    mPagingHandler.reset();
                    getDatas();
                }
            });
        }
    }

    @Override
    public void onPagingClose() {
        // The handler signals no further pages, so load-more is turned off.
        hasMore(false);
    }

    @Override
    public void onPagingOpen() {
        hasMore(true);
    }
}
