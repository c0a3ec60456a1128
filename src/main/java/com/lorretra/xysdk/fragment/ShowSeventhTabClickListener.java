package com.lorretra.xysdk.fragment;

import android.view.View;

/**
 * Opens ChangePhoneFragment. It is created on the first click and shares this fragment's change
 * listener; later clicks reuse that instance.
 */
class ShowSeventhTabClickListener implements View.OnClickListener {
    final MessageFragment messageFragment;

    ShowSeventhTabClickListener(MessageFragment messageFragment) {
        this.messageFragment = messageFragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (this.messageFragment.changePhoneFragment == null) {
            MessageFragment messageFragment = this.messageFragment;
            messageFragment.changePhoneFragment = new ChangePhoneFragment();
            MessageFragment messageFragment2 = this.messageFragment;
            ((BaseFragment) (Object) messageFragment2.changePhoneFragment).setFragmentChangeListener(((BaseFragment) (Object) messageFragment2).fragmentChangeListener);
        }
        // Shows the cached instance through the shared listener. changeListener must be set before
        // any click.
        MessageFragment messageFragment = this.messageFragment;
        ((BaseFragment) (Object) messageFragment).fragmentChangeListener.onFragmentShow((BaseFragment) (Object) messageFragment.changePhoneFragment);
    }
}
