/*
 * Opens the FeedbackFragment page from the MessageFragment. The first click creates the page and
 * gives it the message fragment's change listener. Later clicks show the cached instance held in
 * MessageFragment.feedbackFragment, so anything entered there stays with that instance.
 */
package com.lorretra.xysdk.fragment;

import android.view.View;

class ShowSixthTabClickListener implements View.OnClickListener {
    final MessageFragment messageFragment;

    ShowSixthTabClickListener(MessageFragment messageFragment) {
        this.messageFragment = messageFragment;
    }

    @Override
    public void onClick(View view) {
        if (this.messageFragment.feedbackFragment == null) {
            this.messageFragment.feedbackFragment = new FeedbackFragment();
            this.messageFragment.feedbackFragment.setFragmentChangeListener(this.messageFragment.fragmentChangeListener);
        }
        // Shows the cached instance through the shared listener. fragmentChangeListener must be set before
        // any click.
        this.messageFragment.fragmentChangeListener.onFragmentShow(this.messageFragment.feedbackFragment);
    }
}
