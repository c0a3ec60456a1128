package com.lorretra.xysdk.fragment;

import android.view.View;

/**
 * Click listener that ends the held fragment's page through PayResultFragment.finishPage.
 */
class CloseClickListener implements View.OnClickListener {
    final PayResultFragment fragment;

    CloseClickListener(PayResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        PayResultFragment.finishPage(this.fragment);
    }
}
