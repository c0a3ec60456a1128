package com.lorretra.xysdk.callback;

/**
 * Told when a tip (a TipsDialog) has closed.
 */
public abstract class TipsFinishedListener {

    /**
     * Called once, after the tip has closed.
     */
    public abstract void onTipsFinished();
}
