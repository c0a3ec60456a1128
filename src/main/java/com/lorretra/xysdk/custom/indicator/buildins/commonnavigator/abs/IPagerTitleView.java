package com.lorretra.xysdk.custom.indicator.buildins.commonnavigator.abs;

/**
 * A tab title of a CommonNavigator, told how its page is selected and scrolled.
 */
public interface IPagerTitleView {

    /**
     * The title's page became the current page.
     */
    void onSelected(int index, int totalCount);

    /**
     * The title's page stopped being the current page.
     */
    void onDeselected(int index, int totalCount);

    /**
     * The title's page is being scrolled away; leavePercent runs from 0 (current) to 1 (gone).
     */
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    /**
     * The title's page is being scrolled in; enterPercent runs from 0 (away) to 1 (current).
     */
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
