/*
 * Caches each findViewById result by id in a SparseArray, so onBindView can fetch children on
 * every bind without searching the row again.
 */
package com.weldatra.mvp.rv;

import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * A row holder that looks child views up by id and remembers them.
 */
public class RVViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();

    public RVViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getViewById(@IdRes int id) {
        View view = mViews.get(id);
        // An id not found caches null and is looked up again on each call.
        if (view == null) {
            view = itemView.findViewById(id);
            mViews.put(id, view);
        }
        return (V) view;
    }
}
