/*
 * Hosts at most one CommonNavigator, filling the whole view, and forwards every page change to it.
 * With no navigator, the three page calls do nothing. Changes reach it either through
 * ViewPagerHelper.bind or from a caller invoking the page methods directly.
 */
package com.lorretra.xysdk.custom.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lorretra.xysdk.custom.indicator.buildins.commonnavigator.CommonNavigator;

/**
 * The tab bar view in a layout: it shows its navigator and hands it the page changes
 * (ViewPagerHelper.bind connects it to a ViewPager).
 */
public class MagicIndicator extends FrameLayout {

    private CommonNavigator navigator;

    public MagicIndicator(Context context) {
        super(context);
    }

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNavigator(CommonNavigator navigator) {
        // Setting the same navigator again returns early, so its views are not removed and added
        // back.
        if (this.navigator == navigator) {
            return;
        }
        // Clears every child, not only the old navigator, so passing null leaves the view empty.
        removeAllViews();
        this.navigator = navigator;
        if (navigator != null) {
            addView(navigator, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (navigator != null) {
            navigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        if (navigator != null) {
            navigator.onPageSelected(position);
        }
    }

    public void onPageScrollStateChanged(int state) {
        if (navigator != null) {
            navigator.onPageScrollStateChanged(state);
        }
    }
}
