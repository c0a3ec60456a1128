/*
 * DiscreteScrollView.setOrientation maps these values onto the LinearLayoutManager constants.
 */
package com.lorretra.xysdk.view.discretescrollview;

/**
 * The direction a DiscreteScrollView scrolls in.
 */
public enum DSVOrientation {
    HORIZONTAL,
    VERTICAL
}
