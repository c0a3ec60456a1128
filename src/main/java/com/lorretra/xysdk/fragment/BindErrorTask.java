/*
 * Shows a bind error on the context of the callback's fragment when run: code 1 gets the
 * network-connect message, and any other code gets the generic bind-error message.
 */
package com.lorretra.xysdk.fragment;

import com.lorretra.xysdk.util.CommonUtils;

class BindErrorTask implements Runnable {
    final BindCallback callback;
    final int code;

    BindErrorTask(BindCallback callback, int code) {
        this.callback = callback;
        this.code = code;
    }

    @Override
    public void run() {
        if (1 == code) {
            CommonUtils.showNetworkConnectError(callback.fragment.getContext());
        } else {
            CommonUtils.showBindError(callback.fragment.getContext());
        }
    }
}
