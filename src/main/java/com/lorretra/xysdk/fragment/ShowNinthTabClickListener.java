/*
 * Opens the IdAuthFragment page from the MessageFragment. The first click creates the page and
 * passes it the message fragment's change listener. Later clicks reuse the cached instance held in
 * MessageFragment.idAuthFragment instead of building a new one.
 */
package com.lorretra.xysdk.fragment;

import android.view.View;

class ShowNinthTabClickListener implements View.OnClickListener {
    final MessageFragment messageFragment;

    ShowNinthTabClickListener(MessageFragment messageFragment) {
        this.messageFragment = messageFragment;
    }

    @Override
    public void onClick(View view) {
        if (this.messageFragment.idAuthFragment == null) {
            this.messageFragment.idAuthFragment = new IdAuthFragment();
            this.messageFragment.idAuthFragment.setFragmentChangeListener(this.messageFragment.fragmentChangeListener);
        }
        // Shows the cached instance through the shared listener. fragmentChangeListener must be set before
        // any click.
        this.messageFragment.fragmentChangeListener.onFragmentShow(this.messageFragment.idAuthFragment);
    }
}
