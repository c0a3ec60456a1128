/*
 * Callback for an ID check started from ChangePhoneFragment. Both outcomes are posted to the
 * current activity's UI thread as tasks that receive this object, and those tasks read the
 * fragment, name and ID number from its fields.
 */
package com.lorretra.xysdk.fragment;

import com.lorretra.xysdk.bean.IdInfoBean2;
import com.lorretra.xysdk.callback.ApiCallback;
import com.lorretra.xysdk.core.AppContext;

/**
 * Moves an ID verification result onto the UI thread, keeping the name and ID number so a
 * success can go on to bind the phone with them. The error code and message are not passed on.
 */
class IdVerifyTask extends ApiCallback<IdInfoBean2> {
    final ChangePhoneFragment fragment;
    final String name;
    final String idNumber;

    IdVerifyTask(ChangePhoneFragment fragment, String name, String idNumber) {
        this.fragment = fragment;
        this.name = name;
        this.idNumber = idNumber;
    }

    @Override
    public void onFailure(int code, String msg) {
        AppContext.currentActivity.runOnUiThread(new IdVerifyErrorTask(this));
    }

    @Override
    public void onSuccess(IdInfoBean2 bean) {
        // The bean is not handed on either; the success task works only from this object's fields.
        AppContext.currentActivity.runOnUiThread(new IdVerifySuccessTask(this));
    }
}
