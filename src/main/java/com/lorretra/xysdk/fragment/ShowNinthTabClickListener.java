package com.lorretra.xysdk.fragment;

import android.view.View;

/**
 * Opens IdAuthFragment. It is created on the first click and shares this fragment's change
 * listener; later clicks reuse the same instance.
 */
class ShowNinthTabClickListener implements View.OnClickListener {
    final MessageFragment messageFragment;

    ShowNinthTabClickListener(MessageFragment messageFragment) {
        this.messageFragment = messageFragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (this.messageFragment.idAuthFragment == null) {
            MessageFragment messageFragment = this.messageFragment;
            messageFragment.idAuthFragment = new IdAuthFragment();
            MessageFragment messageFragment2 = this.messageFragment;
            ((BaseFragment) (Object) messageFragment2.idAuthFragment).setFragmentChangeListener(((BaseFragment) (Object) messageFragment2).fragmentChangeListener);
        }
        // Shows the cached instance through the shared listener. changeListener must be set before
        // any click.
        MessageFragment messageFragment = this.messageFragment;
        ((BaseFragment) (Object) messageFragment).fragmentChangeListener.onFragmentShow((BaseFragment) (Object) messageFragment.idAuthFragment);
    }
}
