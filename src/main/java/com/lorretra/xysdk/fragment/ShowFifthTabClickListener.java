/*
 * Opens the UserCenterFragment page from the MessageFragment. The first click creates the page and
 * hands it the message fragment's change listener. Later clicks reuse the cached instance held in
 * MessageFragment.userCenterFragment, so the page's state carries across openings.
 */
package com.lorretra.xysdk.fragment;

import android.view.View;

class ShowFifthTabClickListener implements View.OnClickListener {
    final MessageFragment messageFragment;

    ShowFifthTabClickListener(MessageFragment messageFragment) {
        this.messageFragment = messageFragment;
    }

    @Override
    public void onClick(View view) {
        if (this.messageFragment.userCenterFragment == null) {
            this.messageFragment.userCenterFragment = new UserCenterFragment();
            this.messageFragment.userCenterFragment.setFragmentChangeListener(this.messageFragment.fragmentChangeListener);
        }
        // Shows the cached instance through the shared listener. fragmentChangeListener must be set before
        // any click.
        this.messageFragment.fragmentChangeListener.onFragmentShow(this.messageFragment.userCenterFragment);
    }
}
