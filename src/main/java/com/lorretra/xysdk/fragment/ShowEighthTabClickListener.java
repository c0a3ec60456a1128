/*
 * Opens the CouponFragment2 page from the MessageFragment. The first click creates the page and
 * hands it the message fragment's current change listener. Every later click shows that same
 * cached instance, which keeps the listener it was given at creation.
 */
package com.lorretra.xysdk.fragment;

import android.view.View;

class ShowEighthTabClickListener implements View.OnClickListener {
    final MessageFragment messageFragment;

    ShowEighthTabClickListener(MessageFragment messageFragment) {
        this.messageFragment = messageFragment;
    }

    @Override
    public void onClick(View view) {
        if (this.messageFragment.couponFragment2 == null) {
            this.messageFragment.couponFragment2 = new CouponFragment2();
            this.messageFragment.couponFragment2.setFragmentChangeListener(this.messageFragment.fragmentChangeListener);
        }
        // Shows the cached instance through the shared listener. fragmentChangeListener must be set before
        // any click.
        this.messageFragment.fragmentChangeListener.onFragmentShow(this.messageFragment.couponFragment2);
    }
}
