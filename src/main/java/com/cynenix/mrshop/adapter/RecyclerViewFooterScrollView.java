/*
 * Turns the scroll events of a list shown with RewardsAdapter and a LinearLayoutManager into calls
 * of the subclass's onLoadMore. Its own loading flag keeps one page request at a time. The caller
 * must call setEndReached(true) once the last page has arrived, or requests continue at every
 * bottom scroll.
 */
package com.cynenix.mrshop.adapter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import unnamed.RewardsAdapter;

/**
 * Asks for the next page (onLoadMore) when the list's last row comes into view; no other page is
 * asked for until the list has grown, and none at all once the end is reached.
 */
public abstract class RecyclerViewFooterScrollView extends RecyclerView.OnScrollListener {
    private final RewardsAdapter adapter;
    private final LinearLayoutManager layoutManager;
    private boolean loading;
    /**
     * Holds the item count when the last request went out. The loading flag clears only once the
     * adapter holds more rows than this.
     */
    private int loadingFrom;
    private boolean endReached;

    public RecyclerViewFooterScrollView(RewardsAdapter adapter, LinearLayoutManager layoutManager) {
        this.adapter = adapter;
        this.layoutManager = layoutManager;
    }

    public abstract void onLoadMore();

    public void setEndReached(boolean endReached) {
        this.endReached = endReached;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int count = adapter.getItemCount();
        // Example: a request goes out at 20 rows, and loading stays true through later scroll
        // events until the count rises past 20. A page that adds no rows leaves loading true, so
        // no further request is made.
        if (loading && count > loadingFrom) {
            loading = false;
        }
        // With 20 rows the request fires once position 19 is visible. An empty list never asks,
        // since the count must be above 0.
        if (!loading && !endReached && count > 0 && layoutManager.findLastVisibleItemPosition() >= count - 1) {
            loading = true;
            loadingFrom = count;
            onLoadMore();
        }
    }
}
