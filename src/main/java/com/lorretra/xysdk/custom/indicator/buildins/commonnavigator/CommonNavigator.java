/*
 * Turns page-change calls into per-title callbacks for a row of titles built from a
 * CommonNavigatorAdapter. rebuild runs on an adapter change, a mode change and adapter
 * notifications; it recreates every title and the indicator, clamps the current index and applies
 * a settled selection. onPageScrolled drives the enter and leave percentages, and onPageSelected
 * moves the selection. onPageScrollStateChanged only records the state that decides whether a
 * selection is shown as settled. Every call reaches the indicator after the titles.
 */
package com.lorretra.xysdk.custom.indicator.buildins.commonnavigator;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.lorretra.xysdk.custom.indicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.lorretra.xysdk.custom.indicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.lorretra.xysdk.custom.indicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal row of the adapter's tab titles (in adjust mode all of equal width, else each as
 * wide as its content) with the adapter's indicator, if any, over them. The page changes it is
 * given (through MagicIndicator) become the titles' onSelected/onDeselected and onEnter/onLeave
 * calls. The adapter's notifyDataSetChanged() builds the titles again.
 */
public class CommonNavigator extends FrameLayout {

    private final LinearLayout titleContainer;
    /**
     * Holds every title the adapter returned, in index order, including ones that are not Views
     * and so are never shown. All title callbacks go through this list.
     */
    private final List<IPagerTitleView> titles = new ArrayList<>();
    private IPagerIndicator indicator;
    private CommonNavigatorAdapter adapter;
    private boolean adjustMode;
    private int currentIndex;
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;
    /**
     * position + offset from the previous scroll call, compared with the next one to find the
     * scroll direction. It starts at 0.
     */
    private float lastPositionSum;

    /**
     * notifyChanged on the adapter runs rebuild on the caller's thread, and rebuild changes views,
     * so the adapter must be notified from the UI thread.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }
    };

    public CommonNavigator(Context context) {
        super(context);
        titleContainer = new LinearLayout(context);
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(titleContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * True: the titles share the width equally.
     */
    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
        // Rebuilds so the titles get the new layout params. This asks the adapter for fresh titles
        // and a fresh indicator.
        rebuild();
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        if (this.adapter == adapter) {
            return;
        }
        if (this.adapter != null) {
            // Unregistering keeps the old adapter's notifications from rebuilding this navigator.
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        rebuild();
    }

    public CommonNavigatorAdapter getAdapter() {
        return adapter;
    }

    private void rebuild() {
        titleContainer.removeAllViews();
        titles.clear();
        if (indicator instanceof View) {
            removeView((View) indicator);
        }
        indicator = null;
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = adapter.getTitleView(getContext(), i);
            titles.add(title);
            if (title instanceof View) {
                // In adjust mode each title has width 0 and weight 1, so three titles in a 300 px
                // row get 100 px each.
                LinearLayout.LayoutParams lp = adjustMode
                        ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                        : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                titleContainer.addView((View) title, lp);
            }
        }
        indicator = adapter.getIndicator(getContext());
        if (indicator instanceof View) {
            addView((View) indicator, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Keeps the selection inside the new count. With 5 titles and index 4, shrinking to 3
        // moves it to 2; with 0 titles it becomes 0 and no title is selected.
        if (currentIndex >= count) {
            currentIndex = Math.max(0, count - 1);
        }
        showSelection(true);
    }

    /**
     * Selects the current title and deselects the others; when settled, also shows the current
     * one fully entered and the others fully left.
     */
    private void showSelection(boolean settled) {
        int total = titles.size();
        for (int i = 0; i < total; i++) {
            if (i == currentIndex) {
                titles.get(i).onSelected(i, total);
                if (settled) {
                    titles.get(i).onEnter(i, total, 1f, false);
                }
            } else {
                titles.get(i).onDeselected(i, total);
                if (settled) {
                    titles.get(i).onLeave(i, total, 1f, false);
                }
            }
        }
    }

    /**
     * Page "position" is offset by positionOffset towards page position + 1: that page's title
     * enters by the offset, position's title leaves by it, the others stay left.
     */
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int total = titles.size();
        float sum = position + positionOffset;
        // Direction comes from comparing sums: moving from 1.2 to 1.3 gives true, moving from 1.3
        // to 1.2 gives false, and equal sums count as left to right.
        boolean leftToRight = sum >= lastPositionSum;
        lastPositionSum = sum;
        for (int i = 0; i < total; i++) {
            if (i == position) {
                titles.get(i).onLeave(i, total, positionOffset, leftToRight);
            } else if (i == position + 1) {
                titles.get(i).onEnter(i, total, positionOffset, leftToRight);
            } else {
                titles.get(i).onLeave(i, total, 1f, leftToRight);
            }
        }
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        currentIndex = position;
        // Only an idle pager gets the settled enter and leave calls, as after a jump without
        // animation; during a swipe, onPageScrolled supplies the percentages. A position outside
        // the titles selects none.
        showSelection(scrollState == ViewPager.SCROLL_STATE_IDLE);
        if (indicator != null) {
            indicator.onPageSelected(position);
        }
    }

    public void onPageScrollStateChanged(int state) {
        scrollState = state;
        if (indicator != null) {
            indicator.onPageScrollStateChanged(state);
        }
    }
}
