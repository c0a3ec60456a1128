package com.lorretra.xysdk.fragment;

import android.view.View;

/**
 * Opens FeedbackFragment. It is created on the first click and shares this fragment's change
 * listener; later clicks reuse the same instance.
 */
class ShowSixthTabClickListener implements View.OnClickListener {
    final MessageFragment messageFragment;

    ShowSixthTabClickListener(MessageFragment messageFragment) {
        this.messageFragment = messageFragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (this.messageFragment.feedbackFragment == null) {
            MessageFragment messageFragment = this.messageFragment;
            messageFragment.feedbackFragment = new FeedbackFragment();
            MessageFragment messageFragment2 = this.messageFragment;
            ((BaseFragment) (Object) messageFragment2.feedbackFragment).setFragmentChangeListener(((BaseFragment) (Object) messageFragment2).fragmentChangeListener);
        }
        // Shows the cached instance through the shared listener. changeListener must be set before
        // any click.
        MessageFragment messageFragment = this.messageFragment;
        ((BaseFragment) (Object) messageFragment).fragmentChangeListener.onFragmentShow((BaseFragment) (Object) messageFragment.feedbackFragment);
    }
}
