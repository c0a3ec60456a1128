/*
 * Opens the SettingsFragment page from the MessageFragment. The first click creates the page and
 * gives it the message fragment's change listener. Later clicks reuse the instance cached in
 * MessageFragment.settingsFragment, so the page is built at most once per message fragment.
 */
package com.lorretra.xysdk.fragment;

import android.view.View;

class ShowThirdTabClickListener implements View.OnClickListener {
    final MessageFragment messageFragment;

    ShowThirdTabClickListener(MessageFragment messageFragment) {
        this.messageFragment = messageFragment;
    }

    @Override
    public void onClick(View view) {
        if (this.messageFragment.settingsFragment == null) {
            this.messageFragment.settingsFragment = new SettingsFragment();
            this.messageFragment.settingsFragment.setFragmentChangeListener(this.messageFragment.fragmentChangeListener);
        }
        // Shows the cached instance through the shared listener. fragmentChangeListener must be set before
        // any click.
        this.messageFragment.fragmentChangeListener.onFragmentShow(this.messageFragment.settingsFragment);
    }
}
