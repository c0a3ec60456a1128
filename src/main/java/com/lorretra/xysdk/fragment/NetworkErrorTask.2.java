package com.lorretra.xysdk.fragment;

import com.lorretra.xysdk.helper.CommonUtils;

/**
 * Shows the network error tip with the context of the listener's fragment.
 */
class NetworkErrorTask implements Runnable {
    final CouponItemClickListener listener;

    NetworkErrorTask(CouponItemClickListener couponItemClickListener) {
        this.listener = couponItemClickListener;
    }

    public void run() {
        CommonUtils.showNetworkConnectError(listener.fragment.getContext());
    }
}
