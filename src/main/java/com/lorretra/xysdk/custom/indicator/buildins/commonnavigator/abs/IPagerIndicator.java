/*
 * Receives the three page-change calls after the titles do; the navigator adds it to its views
 * only when it is a View.
 */
package com.lorretra.xysdk.custom.indicator.buildins.commonnavigator.abs;

/**
 * A mark drawn under the tabs of a CommonNavigator (a View), told of the page changes.
 */
public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
