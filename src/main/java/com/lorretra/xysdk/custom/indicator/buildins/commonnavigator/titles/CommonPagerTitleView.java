/*
 * A FrameLayout holding one content view that passes each of the four IPagerTitleView calls
 * unchanged to a single listener. The navigator makes the calls and the listener changes the
 * content's look. With no listener set, the calls are dropped.
 */
package com.lorretra.xysdk.custom.indicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lorretra.xysdk.custom.indicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * A tab title made of any content view; its OnPagerTitleChangeListener does the selected,
 * deselected, enter and leave looks.
 */
public class CommonPagerTitleView extends FrameLayout implements IPagerTitleView {

    /**
     * The same four calls as IPagerTitleView, passed on by the title.
     */
    public interface OnPagerTitleChangeListener {
        void onSelected(int index, int totalCount);

        void onDeselected(int index, int totalCount);

        void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

        void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
    }

    /**
     * Only one listener is kept: setting another replaces it, and null stops the calls.
     */
    private OnPagerTitleChangeListener listener;

    public CommonPagerTitleView(Context context) {
        super(context);
    }

    /**
     * Replaces the content with the view, centred in the title.
     */
    public void setContentView(View contentView) {
        // Removes the previous content first. The new view fills the whole title, and null leaves
        // it empty.
        removeAllViews();
        if (contentView != null) {
            addView(contentView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void setOnPagerTitleChangeListener(OnPagerTitleChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        // The navigator calls onSelected for the current title on every selection and rebuild,
        // even when it was already selected, so repeats reach the listener.
        if (listener != null) {
            listener.onSelected(index, totalCount);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        if (listener != null) {
            listener.onDeselected(index, totalCount);
        }
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // leavePercent comes straight from the navigator: the page offset for the page being
        // scrolled away, or 1 for titles away from the scroll.
        if (listener != null) {
            listener.onLeave(index, totalCount, leavePercent, leftToRight);
        }
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        if (listener != null) {
            listener.onEnter(index, totalCount, enterPercent, leftToRight);
        }
    }
}
