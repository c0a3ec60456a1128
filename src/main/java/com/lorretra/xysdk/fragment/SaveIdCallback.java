/*
 * Keeps the fragment plus the name and ID that were submitted, and turns the save reply into a
 * task run on the current activity's UI thread: AuthErrorTask on failure, AuthSuccessTask on
 * success.
 */
package com.lorretra.xysdk.fragment;

import com.lorretra.xysdk.core.AppContext;
import com.lorretra.xysdk.bean.IdInfoBean2;
import com.lorretra.xysdk.callback.ApiCallback;

class SaveIdCallback extends ApiCallback<IdInfoBean2> {
    final IdAuthFragment fragment;
    /**
     * Kept unmasked so the success task can pass them to setSuccessStatus.
     */
    final String name;
    final String idNumber;

    SaveIdCallback(final IdAuthFragment fragment, final String name, final String idNumber) {
        this.fragment = fragment;
        this.name = name;
        this.idNumber = idNumber;
    }

    @Override
    public void onFailure(final int code, final String msg) {
        AppContext.currentActivity.runOnUiThread(new AuthErrorTask(this));
    }

    @Override
    public void onSuccess(final IdInfoBean2 idInfoBean2) {
        AppContext.currentActivity.runOnUiThread(new AuthSuccessTask(this));
    }
}
