package com.lorretra.xysdk.fragment;

import android.view.View;

/**
 * Opens SettingsFragment. It is created on the first click and shares this fragment's change
 * listener; later clicks reuse the same instance.
 */
class ShowThirdTabClickListener implements View.OnClickListener {
    final MessageFragment messageFragment;

    ShowThirdTabClickListener(MessageFragment messageFragment) {
        this.messageFragment = messageFragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (this.messageFragment.settingsFragment == null) {
            MessageFragment messageFragment = this.messageFragment;
            messageFragment.settingsFragment = new SettingsFragment();
            MessageFragment messageFragment2 = this.messageFragment;
            ((BaseFragment) (Object) messageFragment2.settingsFragment).setFragmentChangeListener(((BaseFragment) (Object) messageFragment2).fragmentChangeListener);
        }
        // Shows the cached instance through the shared listener. changeListener must be set before
        // any click.
        MessageFragment messageFragment = this.messageFragment;
        ((BaseFragment) (Object) messageFragment).fragmentChangeListener.onFragmentShow((BaseFragment) (Object) messageFragment.settingsFragment);
    }
}
