/*
 * Extends RecyclerView with one scroll listener that checks, after each scroll event, whether the
 * adapter's last item is visible. If it is, the code calls the OnLoadMoreListener. This fires on
 * every such event while the end stays in view, not once per page. addAll feeds the next page's
 * rows to a ListAdapterBase adapter. The view itself keeps no paging state; only the listener
 * reference is stored.
 */
package com.lorretra.xysdk.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.lorretra.xysdk.adapter.ListAdapterBase;

import java.util.List;

/**
 * A RecyclerView that calls its OnLoadMoreListener whenever the last item is in view after a
 * scroll or a layout, so the page can fetch the next page. The listener guards against repeats
 * (its loading and ended flags).
 */
public class LoadRecyclerView extends RecyclerView {

    /**
     * Told that the end of the list is in view.
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private OnLoadMoreListener loadMoreListener;

    public LoadRecyclerView(Context context) {
        super(context);
        init();
    }

    public LoadRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // RecyclerView also calls onScrolled with zero deltas after a layout changes the visible
        // range. So a first page too short to fill the view still triggers a load.
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                checkLoadMore();
            }
        });
    }

    /**
     * Sets the listener told when the end of the list is in view.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    /**
     * Appends the rows to the list's adapter (a ListAdapterBase; any other adapter is left alone).
     */
    @SuppressWarnings("unchecked")
    public void addAll(List<?> data) {
        // Null data is ignored. The raw cast is why the method suppresses unchecked warnings.
        if (getAdapter() instanceof ListAdapterBase && data != null) {
            ((ListAdapterBase) getAdapter()).addAll(data);
        }
    }

    private void checkLoadMore() {
        // With no listener or no adapter, nothing is checked.
        if (loadMoreListener == null || getAdapter() == null) {
            return;
        }
        int count = getAdapter().getItemCount();
        // An empty list never asks for more. Only LinearLayoutManager and its subclasses can
        // report the last visible position.
        if (count == 0 || !(getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        // This is NO_POSITION (-1) when no child is laid out, and then the check below fails for
        // any non-empty list.
        int last = ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
        // For example, with 20 items, the listener runs once position 19 is visible. Each further
        // scroll event while it stays visible calls it again.
        if (last >= count - 1) {
            loadMoreListener.onLoadMore();
        }
    }
}
