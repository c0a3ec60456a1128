package com.lorretra.xysdk.fragment;

import com.lorretra.xysdk.bean.AccountResultBean;
import com.lorretra.xysdk.callback.ApiCallback;
import com.lorretra.xysdk.core.AppContext;

class AccountCallback extends ApiCallback<AccountResultBean> {
    final PayResultFragment fragment;

    AccountCallback(PayResultFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Failure posts an empty task, so nothing on screen changes.
     */
    @Override
    public void onFailure(int i, String s) {
        AppContext.payActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public void onSuccess(AccountResultBean accountResultBean) {
        // The text is set inside runOnUiThread because Android views may only be changed on the UI
        // thread.
        AppContext.payActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PayResultFragment.getAccountView(AccountCallback.this.fragment).setText(PayResultFragment.getAccountText(AccountCallback.this.fragment));
            }
        });
    }
}
