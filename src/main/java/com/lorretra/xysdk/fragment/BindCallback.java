/*
 * Callback for a ChangePhoneFragment phone bind request. It hands either result, with itself, to a
 * task on the main activity's UI thread.
 */
package com.lorretra.xysdk.fragment;

import com.lorretra.xysdk.bean.IdInfoBean2;
import com.lorretra.xysdk.callback.ApiCallback;
import com.lorretra.xysdk.core.AppContext;

/**
 * Moves a phone bind result onto the UI thread, keeping the phone so a success can store it as
 * the bound phone.
 */
class BindCallback extends ApiCallback<IdInfoBean2> {
    final ChangePhoneFragment fragment;
    final String phone;

    BindCallback(ChangePhoneFragment fragment, String phone) {
        this.fragment = fragment;
        this.phone = phone;
    }

    @Override
    public void onFailure(int code, String msg) {
        // Only the error code goes to BindErrorTask; the server message is not passed on.
        AppContext.mainActivity.runOnUiThread(new BindErrorTask(this, code));
    }

    @Override
    public void onSuccess(IdInfoBean2 bean) {
        AppContext.mainActivity.runOnUiThread(new BindResultTask(this, bean));
    }
}
