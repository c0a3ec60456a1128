/*
 * Opens the CouponListFragment page from the MessageFragment. The first click creates the page and
 * gives it the message fragment's change listener. Later clicks show the same instance, held in
 * MessageFragment.couponListFragment, so no second page is ever built.
 */
package com.lorretra.xysdk.fragment;

import android.view.View;

class ShowFourthTabClickListener implements View.OnClickListener {
    final MessageFragment messageFragment;

    ShowFourthTabClickListener(MessageFragment messageFragment) {
        this.messageFragment = messageFragment;
    }

    @Override
    public void onClick(View view) {
        if (this.messageFragment.couponListFragment == null) {
            this.messageFragment.couponListFragment = new CouponListFragment();
            this.messageFragment.couponListFragment.setFragmentChangeListener(this.messageFragment.fragmentChangeListener);
        }
        // Shows the cached instance through the shared listener. fragmentChangeListener must be set before
        // any click.
        this.messageFragment.fragmentChangeListener.onFragmentShow(this.messageFragment.couponListFragment);
    }
}
