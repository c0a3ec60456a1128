/*
 * Opens the BillFragment page from the MessageFragment. The first click creates the page and gives
 * it the message fragment's change listener. Each later click shows the same instance, which is
 * held in MessageFragment.billFragment for as long as that fragment lives.
 */
package com.lorretra.xysdk.fragment;

import android.view.View;

class ShowSecondTabClickListener implements View.OnClickListener {
    final MessageFragment messageFragment;

    ShowSecondTabClickListener(MessageFragment messageFragment) {
        this.messageFragment = messageFragment;
    }

    @Override
    public void onClick(View view) {
        if (this.messageFragment.billFragment == null) {
            this.messageFragment.billFragment = new BillFragment();
            this.messageFragment.billFragment.setFragmentChangeListener(this.messageFragment.fragmentChangeListener);
        }
        // Shows the cached instance through the shared listener. fragmentChangeListener must be set before
        // any click.
        this.messageFragment.fragmentChangeListener.onFragmentShow(this.messageFragment.billFragment);
    }
}
