/*
 * Passes the account and points text from a LuckyDrawFragment's input fields to submitExchange
 * when its view is tapped.
 */
package com.lorretra.xysdk.fragment;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {

    final LuckyDrawFragment fragment;

    SubmitClickListener(LuckyDrawFragment luckyDrawFragment) {
        fragment = luckyDrawFragment;
    }

    @Override
    public void onClick(View view) {
        // The text is read at tap time, so the latest input is the one sent.
        LuckyDrawFragment.submitExchange(fragment, LuckyDrawFragment.getAccountInput(fragment).getText().toString(),
                LuckyDrawFragment.getPointsInput(fragment).getText().toString());
    }
}
