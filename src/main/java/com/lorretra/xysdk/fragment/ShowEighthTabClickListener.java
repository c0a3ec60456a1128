package com.lorretra.xysdk.fragment;

import android.view.View;

/**
 * Opens CouponFragment2. It is created on the first click and shares this fragment's change
 * listener; later clicks reuse the same instance.
 */
class ShowEighthTabClickListener implements View.OnClickListener {
    final MessageFragment messageFragment;

    ShowEighthTabClickListener(MessageFragment messageFragment) {
        this.messageFragment = messageFragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (this.messageFragment.couponFragment2 == null) {
            MessageFragment messageFragment = this.messageFragment;
            messageFragment.couponFragment2 = new CouponFragment2();
            MessageFragment messageFragment2 = this.messageFragment;
            ((BaseFragment) (Object) messageFragment2.couponFragment2).setFragmentChangeListener(((BaseFragment) (Object) messageFragment2).fragmentChangeListener);
        }
        // Shows the cached instance through the shared listener. changeListener must be set before
        // any click.
        MessageFragment messageFragment = this.messageFragment;
        ((BaseFragment) (Object) messageFragment).fragmentChangeListener.onFragmentShow((BaseFragment) (Object) messageFragment.couponFragment2);
    }
}
