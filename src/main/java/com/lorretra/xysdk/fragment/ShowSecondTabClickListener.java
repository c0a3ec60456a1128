package com.lorretra.xysdk.fragment;

import android.view.View;

/**
 * Opens BillFragment. It is created on the first click and shares this fragment's change listener;
 * later clicks reuse the same instance.
 */
class ShowSecondTabClickListener implements View.OnClickListener {
    final MessageFragment messageFragment;

    ShowSecondTabClickListener(MessageFragment messageFragment) {
        this.messageFragment = messageFragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (this.messageFragment.billFragment == null) {
            MessageFragment messageFragment = this.messageFragment;
            messageFragment.billFragment = new BillFragment();
            MessageFragment messageFragment2 = this.messageFragment;
            ((BaseFragment) (Object) messageFragment2.billFragment).setFragmentChangeListener(((BaseFragment) (Object) messageFragment2).fragmentChangeListener);
        }
        // Shows the cached instance through the shared listener. changeListener must be set before
        // any click.
        MessageFragment messageFragment = this.messageFragment;
        ((BaseFragment) (Object) messageFragment).fragmentChangeListener.onFragmentShow((BaseFragment) (Object) messageFragment.billFragment);
    }
}
