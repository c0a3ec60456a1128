/*
 * Handles the reply to a coupon request made for a PayFragment. Failure and success are treated
 * the same way: on the payment activity's UI thread, the fragment's loading dialog is dismissed
 * and its discount display is recomputed.
 */
package com.lorretra.xysdk.fragment;

import com.lorretra.xysdk.bean.CouponOwnedInfo;
import com.lorretra.xysdk.callback.ApiCallback;
import com.lorretra.xysdk.core.AppContext;

class CouponCallback extends ApiCallback<CouponOwnedInfo> {
    final PayFragment fragment;

    CouponCallback(PayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(int code, String msg) {
        // The dialog and views are only touched inside this runnable on AppContext.payActivity's
        // UI thread, so that activity must be set when the reply arrives.
        AppContext.payActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PayFragment.getLoadingDialog(CouponCallback.this.fragment).dismiss();
                PayFragment.refreshDiscount(CouponCallback.this.fragment);
            }
        });
    }

    @Override
    public void onSuccess(CouponOwnedInfo couponOwnedInfo) {
        AppContext.payActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PayFragment.getLoadingDialog(CouponCallback.this.fragment).dismiss();
                PayFragment.refreshDiscount(CouponCallback.this.fragment);
            }
        });
    }
}
