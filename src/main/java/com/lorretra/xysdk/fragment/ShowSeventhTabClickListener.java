/*
 * Opens the ChangePhoneFragment page from the MessageFragment. The first click creates the page
 * and gives it the message fragment's change listener as it stands then. Later clicks show the
 * cached instance again, without updating that listener.
 */
package com.lorretra.xysdk.fragment;

import android.view.View;

class ShowSeventhTabClickListener implements View.OnClickListener {
    final MessageFragment messageFragment;

    ShowSeventhTabClickListener(MessageFragment messageFragment) {
        this.messageFragment = messageFragment;
    }

    @Override
    public void onClick(View view) {
        if (this.messageFragment.changePhoneFragment == null) {
            this.messageFragment.changePhoneFragment = new ChangePhoneFragment();
            this.messageFragment.changePhoneFragment.setFragmentChangeListener(this.messageFragment.fragmentChangeListener);
        }
        // Shows the cached instance through the shared listener. fragmentChangeListener must be set before
        // any click.
        this.messageFragment.fragmentChangeListener.onFragmentShow(this.messageFragment.changePhoneFragment);
    }
}
