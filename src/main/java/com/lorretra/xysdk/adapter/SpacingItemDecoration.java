/*
 * Gives each row of a grid RecyclerView its offsets from its adapter position alone, assuming
 * every item takes one column.
 */
package com.lorretra.xysdk.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts a gap of spacing pixels between the rows of a list laid out in spanCount columns, and the
 * same gap between the columns.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;
    private final int spanCount;

    public SpacingItemDecoration(Context context, int spacing, int spanCount) {
        this.spacing = spacing;
        // A spanCount below 1 becomes 1, which keeps the divisions below from dividing by zero.
        this.spanCount = Math.max(1, spanCount);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int column = position % spanCount;
        // Each column gives up an equal share of the gaps between columns.
        outRect.left = column * spacing / spanCount;
        outRect.right = spacing - (column + 1) * spacing / spanCount;
        // The first row has no gap above it.
        outRect.top = position >= spanCount ? spacing : 0;
    }
}
