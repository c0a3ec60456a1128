/*
 * Handles the logout tap for a MessageFragment. It logs the account out through XYSDK, reports the
 * fragment hidden to its change listener, and then finishes the host activity.
 */
package com.lorretra.xysdk.fragment;

import android.view.View;

import com.lorretra.xysdk.XYSDK;

class LogoutClickListener implements View.OnClickListener {
    final MessageFragment messageFragment;

    LogoutClickListener(MessageFragment messageFragment) {
        this.messageFragment = messageFragment;
    }

    @Override
    public void onClick(View view) {
        XYSDK.logoutAccount(this.messageFragment.getContext(), "SDK_LOGOUT_ACCOUNT");
        this.messageFragment.fragmentChangeListener.onFragmentHide(this.messageFragment);
        this.messageFragment.getActivity().finish();
    }
}
