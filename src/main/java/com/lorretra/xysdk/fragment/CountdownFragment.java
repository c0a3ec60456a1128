/*
 * Wraps one Android CountDownTimer at a time and forwards its ticks and its finish to the
 * subclass's abstract hooks.
 */
package com.lorretra.xysdk.fragment;

import android.os.CountDownTimer;

/**
 * A page with one countdown: startTimer replaces any running countdown, and each tick and the end
 * are passed to the page.
 */
public abstract class CountdownFragment extends BaseFragment {

    private CountDownTimer timer;

    /**
     * Ticks once a second for millis milliseconds.
     */
    protected void startTimer(long millis) {
        // Cancelling first stops an older countdown from ticking alongside the new one.
        cancelTimer();
        timer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                onTimerTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // Cleared before the hook, so cancelTimer does nothing afterwards and the hook may
                // start a new countdown.
                timer = null;
                onTimerFinish();
            }
        };
        timer.start();
    }

    protected void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    protected abstract void onTimerTick(long millisUntilFinished);

    protected abstract void onTimerFinish();
}
