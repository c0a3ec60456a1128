package com.lorretra.xysdk.fragment;

import android.view.View;

/**
 * Opens NoticeFragment. It is created on the first click and shares this fragment's change
 * listener; later clicks reuse the same instance.
 */
class ShowFirstTabClickListener implements View.OnClickListener {
    final MessageFragment messageFragment;

    ShowFirstTabClickListener(MessageFragment messageFragment) {
        this.messageFragment = messageFragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (this.messageFragment.noticeFragment == null) {
            MessageFragment messageFragment = this.messageFragment;
            messageFragment.noticeFragment = new NoticeFragment();
            MessageFragment messageFragment2 = this.messageFragment;
            ((BaseFragment) (Object) messageFragment2.noticeFragment).setFragmentChangeListener(((BaseFragment) (Object) messageFragment2).fragmentChangeListener);
        }
        // The casts through Object compile whatever the declared types are, but fail at run time
        // unless both are ListenerFragments.
        MessageFragment messageFragment = this.messageFragment;
        ((BaseFragment) (Object) messageFragment).fragmentChangeListener.onFragmentShow((BaseFragment) (Object) messageFragment.noticeFragment);
    }
}
