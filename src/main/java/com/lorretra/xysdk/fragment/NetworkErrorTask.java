/*
 * Shows the network-connect error on the context of the SMS callback's fragment when run.
 */
package com.lorretra.xysdk.fragment;

import com.lorretra.xysdk.util.CommonUtils;

class NetworkErrorTask implements Runnable {
    final SmsCallback callback;

    NetworkErrorTask(SmsCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        CommonUtils.showNetworkConnectError(callback.fragment.getContext());
    }
}
