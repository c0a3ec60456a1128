/*
 * Opens the AboutFragment page from the MessageFragment. The first click creates the page and
 * gives it the message fragment's change listener. Every later click shows that same cached
 * instance, held in MessageFragment.aboutFragment, again.
 */
package com.lorretra.xysdk.fragment;

import android.view.View;

class ShowTenthTabClickListener implements View.OnClickListener {
    final MessageFragment messageFragment;

    ShowTenthTabClickListener(MessageFragment messageFragment) {
        this.messageFragment = messageFragment;
    }

    @Override
    public void onClick(View view) {
        if (this.messageFragment.aboutFragment == null) {
            this.messageFragment.aboutFragment = new AboutFragment();
            this.messageFragment.aboutFragment.setFragmentChangeListener(this.messageFragment.fragmentChangeListener);
        }
        // Shows the cached instance through the shared listener. fragmentChangeListener must be set before
        // any click.
        this.messageFragment.fragmentChangeListener.onFragmentShow(this.messageFragment.aboutFragment);
    }
}
