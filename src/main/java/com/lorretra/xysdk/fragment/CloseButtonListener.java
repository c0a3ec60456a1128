package com.lorretra.xysdk.fragment;

import android.view.View;

/**
 * Click listener that dismisses the held fragment's page through PayResultFragment.dismissPage.
 */
class CloseButtonListener implements View.OnClickListener {
    final PayResultFragment fragment;

    CloseButtonListener(PayResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        PayResultFragment.dismissPage(this.fragment);
    }
}
