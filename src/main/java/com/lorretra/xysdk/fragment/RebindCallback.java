/*
 * Receives the phone rebind result and posts it to the main activity's UI thread: a failure goes
 * as a RebindErrorTask carrying only the code, a success as a RebindSuccessTask. It also holds the
 * fragment and the new number those tasks read.
 */
package com.lorretra.xysdk.fragment;

import com.lorretra.xysdk.bean.IdInfoBean2;
import com.lorretra.xysdk.callback.ApiCallback;
import com.lorretra.xysdk.core.AppContext;

class RebindCallback extends ApiCallback<IdInfoBean2> {
    final ChangePhoneFragment fragment;
    final String newPhone;

    RebindCallback(ChangePhoneFragment changePhoneFragment, String newPhone) {
        this.fragment = changePhoneFragment;
        this.newPhone = newPhone;
    }

    public void onFailure(int code, String msg) {
        AppContext.mainActivity.runOnUiThread(new RebindErrorTask(this, code));
    }

    public void onSuccess(IdInfoBean2 object) {
        AppContext.mainActivity.runOnUiThread(new RebindSuccessTask(this, object));
    }
}
