package com.lorretra.xysdk.fragment;

import android.view.View;

/**
 * Click listener that ends the held fragment's page through PayFragment.finishPage.
 */
class CloseClickListener implements View.OnClickListener {
    final PayFragment fragment;

    CloseClickListener(PayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        PayFragment.finishPage(this.fragment);
    }
}
