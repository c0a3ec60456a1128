/*
 * Turns a bind reply into feedback, branching on the bean's result code. Code 0 shows the success
 * tip, stores the callback's phone as AppContext.bindPhone, reruns the fragment's initData and
 * notifies its change listener if one is set. Code -8 shows the SMS error, -11 says the phone is
 * already bound, and any other code shows the unknown error.
 */
package com.lorretra.xysdk.fragment;

import com.lorretra.xysdk.core.AppContext;
import com.lorretra.xysdk.bean.IdInfoBean2;
import com.lorretra.xysdk.callback.TipsFinishedListener;
import com.lorretra.xysdk.util.CommonUtils;

class BindResultTask implements Runnable {
    final BindCallback callback;
    final IdInfoBean2 bean;

    BindResultTask(BindCallback callback, IdInfoBean2 bean) {
        this.callback = callback;
        this.bean = bean;
    }

    @Override
    public void run() {
        switch (bean.getRc()) {
            case 0:
                // The finished listener is empty, so the success steps below run at once instead
                // of waiting for the tip to end.
                CommonUtils.showCenterTipsById(callback.fragment.getContext(), "xy_tips_bind_success", new TipsFinishedListener() {
                    @Override
                    public void onTipsFinished() {

                    }
                });
                AppContext.bindPhone = callback.phone;
                callback.fragment.initData();
                if (callback.fragment.changeListener != null) {
                    callback.fragment.changeListener.onChangeSuccess();
                }
                break;
            case -8:
                CommonUtils.showSmsError(callback.fragment.getContext());
                break;
            case -11:
                CommonUtils.showPhoneHasBeenBind(callback.fragment.getContext());
                break;
            default:
                CommonUtils.showUnknownError(callback.fragment.getContext());
                break;
        }
    }
}
