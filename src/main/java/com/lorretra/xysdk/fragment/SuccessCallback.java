/*
 * Passes a TimeoutWatcher result to the owner of the held ResultCallback: success calls the
 * owner's onSuccess, and a timeout does nothing.
 */
package com.lorretra.xysdk.fragment;

import com.lorretra.xysdk.tools.TimeoutWatcher;

class SuccessCallback implements TimeoutWatcher.TimeoutCallback {
    final ResultCallback callback;

    SuccessCallback(ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess() {
        this.callback.owner.onSuccess();
    }

    @Override
    public void onTimeout() {
    }
}
