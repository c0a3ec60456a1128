/*
 * Shows a rebind failure tip on the UI thread: error code 1 gives the network connection error
 * tip, and any other code gives the bind error tip.
 */
package com.lorretra.xysdk.fragment;

import com.lorretra.xysdk.util.TipsUtils;

class RebindErrorTask implements Runnable {
    final RebindCallback callback;
    final int errorCode;

    RebindErrorTask(RebindCallback rebindCallback, int errorCode) {
        this.callback = rebindCallback;
        this.errorCode = errorCode;
    }

    public void run() {
        if (1 == this.errorCode) {
            TipsUtils.showNetworkConnectError(this.callback.fragment.getContext());
        } else {
            TipsUtils.showBindError(this.callback.fragment.getContext());
        }
    }
}
