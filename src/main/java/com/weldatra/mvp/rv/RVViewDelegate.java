/*
 * Keeps the rows in one list, which is read by the adapter and both getItemCount methods. Every
 * change goes through addDataList or rvClearAllDataAndAddDataList so the adapter is told.
 * initWidget must run before those methods, because it creates the adapter and finds
 * mXRecyclerView. Row clicks go to the listener the presenter sets, and scroll-state changes go to
 * the pause and resume image hooks.
 */
package com.weldatra.mvp.rv;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.weldatra.moonlargebox.R;
import com.weldatra.mvp.view.ViewDelegate;

import java.util.ArrayList;
import java.util.List;

/**
 * A view whose page is one list. initWidget finds the XRecyclerView (R.id.xrecyclerview), gives
 * it {@link #setupLayoutManager()} and an adapter that inflates the @RVItemLayout row for each
 * item and fills it through {@link #onBindView}, then calls {@link #initRVViews()}.
 */
public abstract class RVViewDelegate<T> extends ViewDelegate {
    /**
     * Protected so the list presenters can set its loading listener and refresh states directly;
     * null until initWidget.
     */
    protected XRecyclerView mXRecyclerView;
    /**
     * The same list for the view's whole life; the adapter reads rows from it by position.
     */
    private final List<T> mRVDataList = new ArrayList<>();
    private RVAdapter mRVAdapter;
    private OnRVItemClickListener<T> mRVItemClickListener;

    @Override
    public void initWidget(Bundle savedInstanceState) {
        // The root layout must contain an XRecyclerView with this id, or the cast or the next call
        // fails.
        mXRecyclerView = (XRecyclerView) getRootView().findViewById(R.id.xrecyclerview);
        mXRecyclerView.setLayoutManager(setupLayoutManager());
        // The subclass must carry @RVItemLayout; without it getAnnotation returns null and this
        // line throws.
        mRVAdapter = new RVAdapter(getClass().getAnnotation(RVItemLayout.class).itemLayout());
        mXRecyclerView.setAdapter(mRVAdapter);
        mXRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // SETTLING follows a fling and IDLE means the list has stopped, so a slow drag
                // triggers neither hook.
                if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    recyclerViewStartQuickScrollNeedPauseLoadImages();
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    recyclerViewStopQuickScrollNeedResumeLoadImages();
                }
            }
        });
        initRVViews();
    }

    /**
     * Runs at the end of initWidget, once the list and its adapter are set up.
     */
    public abstract void initRVViews();

    public abstract void onBindView(@NonNull RVViewHolder holder, T item, int position);

    /**
     * A fling has started: a good moment to pause image loading.
     */
    public abstract void recyclerViewStartQuickScrollNeedPauseLoadImages();

    /**
     * The list came to rest: image loading may resume.
     */
    public abstract void recyclerViewStopQuickScrollNeedResumeLoadImages();

    /**
     * Override to change the layout, for example to a grid. getActivity is already set when
     * initWidget calls this.
     */
    protected RecyclerView.LayoutManager setupLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    public int getItemCount() {
        return mRVDataList.size();
    }

    public void addDataList(List<T> dataList) {
        // start is the old size, so 10 existing rows plus 5 new ones notifies positions 10 to 14.
        int start = mRVDataList.size();
        mRVDataList.addAll(dataList);
        mRVAdapter.notifyItemRangeInserted(start, dataList.size());
    }

    /**
     * Package-private so only the list presenters call it; notifyDataSetChanged rebinds every
     * visible row.
     */
    void rvClearAllDataAndAddDataList(List<T> dataList) {
        mRVDataList.clear();
        mRVDataList.addAll(dataList);
        mRVAdapter.notifyDataSetChanged();
    }

    /**
     * null is allowed; clicks are then ignored.
     */
    void rvSetOnItemClickListener(OnRVItemClickListener<T> listener) {
        mRVItemClickListener = listener;
    }

    /**
     * Inner and not static so it reads mRVDataList and the outer onBindView.
     */
    private class RVAdapter extends RecyclerView.Adapter<RVViewHolder> {
        private final int mItemLayout;

        RVAdapter(int itemLayout) {
            mItemLayout = itemLayout;
        }

        @NonNull
        @Override
        public RVViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // false leaves attaching to the RecyclerView; the parent only supplies layout params.
            return new RVViewHolder(LayoutInflater.from(parent.getContext()).inflate(mItemLayout, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RVViewHolder holder, final int position) {
            final T item = mRVDataList.get(position);
            onBindView(holder, item, position);
            // Both listeners are replaced on every bind, so a recycled holder reports the item and
            // position it was last bound to.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mRVItemClickListener != null) {
                        mRVItemClickListener.onRecyclerViewItemClick(item, position);
                    }
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mRVItemClickListener != null) {
                        mRVItemClickListener.onRecyclerViewItemLongClick(item, position);
                        // true consumes the long press so no click follows; with no listener,
                        // false lets the press go on as usual.
                        return true;
                    }
                    return false;
                }
            });
        }

        @Override
        public int getItemCount() {
            return mRVDataList.size();
        }
    }
}
