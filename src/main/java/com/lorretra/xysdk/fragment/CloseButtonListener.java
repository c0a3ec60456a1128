package com.lorretra.xysdk.fragment;

import android.view.View;

/**
 * Click listener that dismisses the held fragment's page through PayFragment.dismissPage.
 */
class CloseButtonListener implements View.OnClickListener {
    final PayFragment fragment;

    CloseButtonListener(PayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        PayFragment.dismissPage(this.fragment);
    }
}
