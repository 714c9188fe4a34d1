package com.weldatra.mvp.rv;

/**
 * Row clicks of a list, with the row's item and its position in the data.
 */
public interface OnRVItemClickListener<T> {
    void onRecyclerViewItemClick(T item, int position);

    void onRecyclerViewItemLongClick(T item, int position);
}
