/*
 * Drives a TextView through a countdown with Android's CountDownTimer, rewriting its text on each
 * tick and restoring it when time runs out.
 */
package com.lorretra.xysdk.tools;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Counts down on the SMS code button: it shows the seconds left ("59s") and cannot be clicked;
 * at the end it shows its text from before the countdown and is clickable again.
 */
public class SmsCountDownTimer extends CountDownTimer {

    private final TextView button;
    private final CharSequence originalText;

    public SmsCountDownTimer(long millisInFuture, long countDownInterval, TextView button, Context context) {
        super(millisInFuture, countDownInterval);
        this.button = button;
        // The text is captured at construction, so the timer must be made before the button's text
        // changes.
        this.originalText = button.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setClickable(false);
        // Integer division rounds down, so a tick with 59,400 ms left shows "59s".
        button.setText((millisUntilFinished / 1000) + "s");
    }

    @Override
    public void onFinish() {
        button.setText(originalText);
        button.setClickable(true);
    }
}
