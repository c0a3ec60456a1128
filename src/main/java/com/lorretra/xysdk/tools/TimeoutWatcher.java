/*
 * Holds only the callback through which a pending result reports that it arrived or timed out.
 */
package com.lorretra.xysdk.tools;

/**
 * Watches a pending result that may not arrive in time.
 */
public class TimeoutWatcher {

    /**
     * Told once: the result arrived, or the time ran out first.
     */
    public interface TimeoutCallback {
        void onSuccess();

        void onTimeout();
    }
}
