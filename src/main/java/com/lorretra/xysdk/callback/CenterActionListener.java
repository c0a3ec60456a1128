package com.lorretra.xysdk.callback;

/**
 * Actions that pages ask of the user centre (CenterFragment).
 */
public interface CenterActionListener {

    /**
     * Refreshes the tag icons of the tabs (e.g. when a festival rebate is on).
     */
    void onRefreshTag();
}
