package com.lorretra.xysdk.fragment;

import android.view.View;

/**
 * Opens CouponListFragment. It is created on the first click and shares this fragment's change
 * listener; later clicks reuse that instance.
 */
class ShowFourthTabClickListener implements View.OnClickListener {
    final MessageFragment messageFragment;

    ShowFourthTabClickListener(MessageFragment messageFragment) {
        this.messageFragment = messageFragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (this.messageFragment.couponListFragment == null) {
            MessageFragment messageFragment = this.messageFragment;
            messageFragment.couponListFragment = new CouponListFragment();
            MessageFragment messageFragment2 = this.messageFragment;
            ((BaseFragment) (Object) messageFragment2.couponListFragment).setFragmentChangeListener(((BaseFragment) (Object) messageFragment2).fragmentChangeListener);
        }
        // Shows the cached instance through the shared listener. changeListener must be set before
        // any click.
        MessageFragment messageFragment = this.messageFragment;
        ((BaseFragment) (Object) messageFragment).fragmentChangeListener.onFragmentShow((BaseFragment) (Object) messageFragment.couponListFragment);
    }
}
