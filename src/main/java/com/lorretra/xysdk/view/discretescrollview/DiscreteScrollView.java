/*
 * Builds a paging list on a LinearLayoutManager (horizontal unless setOrientation changes it) with
 * a PagerSnapHelper. When scrolling stops, the snapped view's position becomes the current
 * position and the listeners are told. onLayout does the same for the first layout, and again when
 * the current position is past the end. After every scroll step and layout, applyTransformer
 * passes each child's distance from the centre, in item sizes, to the ScaleTransformer.
 * smoothScrollToPosition uses a scroller that centres the target, with a duration proportional to
 * the distance.
 */
package com.lorretra.xysdk.view.discretescrollview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.lorretra.xysdk.view.discretescrollview.transform.ScaleTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView that shows its items one at a time, snapping the nearest item to the centre.
 * The centred item is the current item; its listeners are told when it changes (also when the
 * first item appears). An optional transformer scales the items by their distance from the
 * centre.
 */
public class DiscreteScrollView extends RecyclerView {

    /**
     * Told when another item has become the current (centred) one.
     */
    public interface OnItemChangedListener<T extends ViewHolder> {
        void onCurrentItemChanged(@Nullable T viewHolder, int adapterPosition);
    }

    /**
     * Created in the constructor and never replaced. setOrientation changes it in place.
     */
    private final LinearLayoutManager layoutManager;
    /**
     * Settles each fling or drag on the item nearest the centre, so the idle state always has one
     * snapped view.
     */
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    /**
     * Duplicates are kept, and a listener added twice is called twice. There is no remove method.
     */
    private final List<OnItemChangedListener> itemChangedListeners = new ArrayList<>();
    private ScaleTransformer itemTransformer;
    /**
     * The time to scroll a distance equal to the whole view's width (or height); shorter distances
     * take proportionally less.
     */
    private int itemTransitionTimeMillis = 150;
    /**
     * NO_POSITION until the first layout with items, and again whenever the adapter is empty at a
     * layout.
     */
    private int currentPosition = NO_POSITION;

    public DiscreteScrollView(Context context) {
        this(context, null);
    }

    public DiscreteScrollView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiscreteScrollView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(layoutManager);
        snapHelper.attachToRecyclerView(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The current item is updated only when scrolling stops, not while it moves.
                if (newState == SCROLL_STATE_IDLE) {
                    View snapView = snapHelper.findSnapView(layoutManager);
                    if (snapView != null) {
                        // setCurrent ignores a position equal to the current one, so an idle state
                        // after a scroll that lands on the same item tells no one.
                        setCurrent(layoutManager.getPosition(snapView));
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Scales on every scroll step, so items grow and shrink smoothly as they move.
                applyTransformer();
            }
        });
    }

    public void setOrientation(DSVOrientation orientation) {
        // Any value other than VERTICAL, null included, gives horizontal scrolling.
        layoutManager.setOrientation(orientation == DSVOrientation.VERTICAL
                ? LinearLayoutManager.VERTICAL : LinearLayoutManager.HORIZONTAL);
    }

    /**
     * How long a scroll by one item takes (smoothScrollToPosition).
     */
    public void setItemTransitionTimeMillis(int millis) {
        this.itemTransitionTimeMillis = millis;
    }

    public void setItemTransformer(ScaleTransformer transformer) {
        this.itemTransformer = transformer;
        // Applied at once to the children already laid out. A null transformer stops scaling but
        // leaves the current scales on the views.
        applyTransformer();
    }

    public void addOnItemChangedListener(OnItemChangedListener<?> listener) {
        itemChangedListeners.add(listener);
    }

    /**
     * The adapter position of the centred item (0 before the first layout).
     */
    public int getCurrentItem() {
        // Callers always get a valid index, never -1. Before the first layout that index is 0,
        // even if the adapter is empty.
        return currentPosition == NO_POSITION ? 0 : currentPosition;
    }

    /**
     * Scrolls to the item and centres it.
     */
    @Override
    public void smoothScrollToPosition(int position) {
        // Positions outside the adapter, or a call with no adapter, do nothing.
        if (getAdapter() == null || position < 0 || position >= getAdapter().getItemCount()) {
            return;
        }
        LinearSmoothScroller scroller = new LinearSmoothScroller(getContext()) {
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                // Returns the shift that puts the view's centre on the box's centre. For example,
                // box 0–1000 and view 600–800 give 500 − 700 = −200.
                return (boxStart + (boxEnd - boxStart) / 2) - (viewStart + (viewEnd - viewStart) / 2);
            }

            @Override
            protected int calculateTimeForScrolling(int dx) {
                // The view's size along the scroll axis. Before measurement it is 0, and the full
                // transition time is used.
                int size = layoutManager.getOrientation() == LinearLayoutManager.HORIZONTAL ? getWidth() : getHeight();
                if (size <= 0) {
                    return itemTransitionTimeMillis;
                }
                // The time scales with distance: 150 ms over a 1000 px wide view, for a 500 px
                // move, gives ceil(75) = 75 ms. The minimum is 1 ms.
                return Math.max(1, (int) Math.ceil(itemTransitionTimeMillis * Math.abs(dx) / (double) size));
            }
        };
        scroller.setTargetPosition(position);
        layoutManager.startSmoothScroll(scroller);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // A layout with no adapter counts as an empty list.
        int count = getAdapter() == null ? 0 : getAdapter().getItemCount();
        if (count == 0) {
            // Clearing it means the first item of a later, non-empty layout is reported again.
            currentPosition = NO_POSITION;
        } else if (currentPosition == NO_POSITION || currentPosition >= count) {
            View snapView = snapHelper.findSnapView(layoutManager);
            // With no snap view laid out yet, the first item becomes current.
            setCurrent(snapView != null ? layoutManager.getPosition(snapView) : 0);
        }
        // Newly bound or moved children get their scale here, not only after a scroll.
        applyTransformer();
    }

    @SuppressWarnings("unchecked")
    private void setCurrent(int position) {
        // This filter is what keeps listeners from hearing the same position twice in a row.
        if (position == currentPosition || position == NO_POSITION) {
            return;
        }
        currentPosition = position;
        // Null when the item at that position is not laid out, which is why the listener's holder
        // parameter is nullable.
        ViewHolder holder = findViewHolderForAdapterPosition(position);
        // Iterating over a copy lets a listener add listeners during the call without breaking the
        // loop.
        for (OnItemChangedListener listener : new ArrayList<>(itemChangedListeners)) {
            listener.onCurrentItemChanged(holder, position);
        }
    }

    private void applyTransformer() {
        if (itemTransformer == null) {
            return;
        }
        boolean horizontal = layoutManager.getOrientation() == LinearLayoutManager.HORIZONTAL;
        // The centre is in this view's coordinates, the same ones as the children's left/right or
        // top/bottom.
        float center = horizontal ? getWidth() / 2f : getHeight() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float size = horizontal ? child.getWidth() : child.getHeight();
            // Children not yet measured are skipped; they would divide by zero.
            if (size <= 0) {
                continue;
            }
            float childCenter = horizontal ? (child.getLeft() + child.getRight()) / 2f : (child.getTop() + child.getBottom()) / 2f;
            // The distance is measured in item sizes: in a 1000 px wide view (centre 500), a 200
            // px item spanning 600–800 has centre 700, giving (700 − 500) / 200 = 1.0, one item
            // after the centre.
            itemTransformer.transformItem(child, (childCenter - center) / size);
        }
    }
}
