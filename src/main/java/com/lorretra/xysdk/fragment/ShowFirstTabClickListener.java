/*
 * Opens the NoticeFragment page from the MessageFragment. The first click creates the page and
 * copies in the message fragment's change listener. Later clicks only show the cached instance
 * again, so the listener is never copied a second time.
 */
package com.lorretra.xysdk.fragment;

import android.view.View;

class ShowFirstTabClickListener implements View.OnClickListener {
    final MessageFragment messageFragment;

    ShowFirstTabClickListener(MessageFragment messageFragment) {
        this.messageFragment = messageFragment;
    }

    @Override
    public void onClick(View view) {
        if (this.messageFragment.noticeFragment == null) {
            this.messageFragment.noticeFragment = new NoticeFragment();
            this.messageFragment.noticeFragment.setFragmentChangeListener(this.messageFragment.fragmentChangeListener);
        }
        // Shows the cached instance through the shared listener. fragmentChangeListener must be set before
        // any click.
        this.messageFragment.fragmentChangeListener.onFragmentShow(this.messageFragment.noticeFragment);
    }
}
