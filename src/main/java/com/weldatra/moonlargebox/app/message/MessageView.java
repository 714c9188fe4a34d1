/*
 * Binds the message list and controls the status viewports laid over it. onBindView fills each
 * row's three text views from one Message. registerLoader wraps the inherited mXRecyclerView in a
 * Loader and registers it with the shared LoadingHelper. The show methods then switch viewports
 * through that helper, keyed on the same recycler view, and unRegisterLoader releases the
 * registration.
 */
package com.weldatra.moonlargebox.app.message;

import android.support.annotation.NonNull;
import android.widget.TextView;

import butterknife.BindView;

import com.weldatra.basics.view.navigation.NavigationBar;
import com.weldatra.loader.Loader;
import com.weldatra.loader.LoadingHelper;
import com.weldatra.moonlargebox.R;
import com.weldatra.moonlargebox.entity.Message;
import com.weldatra.moonlargebox.view.loader.ViewportClickListener;
import com.weldatra.moonlargebox.view.loader.ViewportEmpty;
import com.weldatra.moonlargebox.view.loader.ViewportError;
import com.weldatra.moonlargebox.view.loader.ViewportLoading;
import com.weldatra.mvp.rv.RVItemLayout;
import com.weldatra.mvp.rv.RVViewDelegate;
import com.weldatra.mvp.rv.RVViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 消息中心: one row per message, under a loader that switches between the loading, error, empty
 * and content viewports.
 */
@RVItemLayout(itemLayout = R.layout.adapter_item_message)
public class MessageView extends RVViewDelegate<Message> {

    /**
     * These are the same instances registerLoader adds to the loader, kept so the show methods can
     * set text and listeners on them. They are null until registerLoader runs.
     */
    private ViewportError mErrorStatus;
    private ViewportEmpty mEmptyStatus;

    /**
     * Set by MessageView_ViewBinding from R.id.navigationbar.
     */
    @BindView(R.id.navigationbar)
    NavigationBar mNavigationBar;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_message;
    }

    @Override
    public void initRVViews() {
        setNavigationBarBasicStyleWithBack(mNavigationBar, R.string.title_message);
    }

    @Override
    public void onBindView(@NonNull RVViewHolder viewHolder, Message message, int position) {
        TextView titleTextView = viewHolder.getViewById(R.id.item_message_title_tv);
        TextView timeTextView = viewHolder.getViewById(R.id.item_message_time_tv);
        TextView contentTextView = viewHolder.getViewById(R.id.item_message_content_tv);
        titleTextView.setText(message.getTitle());
        // insertTime is in milliseconds since the epoch
        timeTextView.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(message.getInsertTime())));
        contentTextView.setText(message.getContent());
    }

    /**
     * Must run before any show*Viewport call. The list shows the loading viewport until another
     * one is chosen.
     */
    public void registerLoader() {
        mErrorStatus = new ViewportError();
        mEmptyStatus = new ViewportEmpty();

        // Loading, error and empty are the only viewports added. showSuccessViewport returns to
        // the list through showSuccess instead of by a viewport class.
        Loader loader = new Loader.Builder(mXRecyclerView)
                .addViewport(new ViewportLoading())
                .addViewport(mErrorStatus)
                .addViewport(mEmptyStatus)
                .setDefaultViewport(ViewportLoading.class)
                .build();

        LoadingHelper.getHelper().register(mXRecyclerView, loader);
    }

    public void showEmptyViewport(ViewportClickListener viewportClickListener) {
        // Switches by class first, then sets the fixed empty text and the click listener on the
        // kept instance.
        LoadingHelper.getHelper().showViewport(mXRecyclerView, ViewportEmpty.class);
        mEmptyStatus.setEmptyText("暂无消息");
        mEmptyStatus.setViewClickListener(viewportClickListener);
    }

    public void showErrorViewport(String errorText, ViewportClickListener viewportClickListener) {
        // errorText is shown as passed, and each call sets both the text and the listener again.
        LoadingHelper.getHelper().showViewport(mXRecyclerView, ViewportError.class);
        mErrorStatus.setErrorText(errorText);
        mErrorStatus.setViewClickListener(viewportClickListener);
    }

    public void showSuccessViewport() {
        LoadingHelper.getHelper().showSuccess(mXRecyclerView);
    }

    public void unRegisterLoader() {
        // Removes the registration that registerLoader made for mXRecyclerView.
        LoadingHelper.getHelper().unRegister(mXRecyclerView);
    }

    /**
     * Rows bind only text, so there are no image loads to pause or resume.
     */
    @Override
    public void recyclerViewStartQuickScrollNeedPauseLoadImages() {

    }

    @Override
    public void recyclerViewStopQuickScrollNeedResumeLoadImages() {

    }
}
