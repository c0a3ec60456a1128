/*
 * Takes the reply of an SMS code request for ChangePhoneFragment and shows its outcome as a tip.
 * Both results go through the main activity's runOnUiThread, so the tips are shown on the UI
 * thread whatever thread answered.
 */
package com.lorretra.xysdk.fragment;

import com.lorretra.xysdk.bean.SmsInfoBean;
import com.lorretra.xysdk.callback.ApiCallback;
import com.lorretra.xysdk.core.AppContext;
import com.lorretra.xysdk.util.CommonUtils;

/**
 * Moves an SMS request's result onto the UI thread: a failure shows the network error, a reply
 * the sent or error tip for its success flag.
 */
class SmsCallback extends ApiCallback<SmsInfoBean> {
    final ChangePhoneFragment fragment;

    SmsCallback(ChangePhoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(int code, String msg) {
        AppContext.mainActivity.runOnUiThread(new com.lorretra.xysdk.fragment.NetworkErrorTask(this));
    }

    @Override
    public void onSuccess(SmsInfoBean bean) {
        // The reply's success flag picks between the sent tip and the error tip inside
        // SmsResultTask.
        AppContext.mainActivity.runOnUiThread(new SmsResultTask(this, bean));
    }

    /**
     * Shows the network error tip with the context of the listener's fragment.
     */
    static class NetworkErrorTask implements Runnable {
        final CouponItemClickListener listener;

        NetworkErrorTask(CouponItemClickListener couponItemClickListener) {
            this.listener = couponItemClickListener;
        }

        public void run() {
            // The tip uses the context of the fragment held by the listener.
            CommonUtils.showNetworkConnectError(listener.fragment.getContext());
        }
    }
}
