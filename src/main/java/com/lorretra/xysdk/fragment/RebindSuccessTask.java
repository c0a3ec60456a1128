/*
 * Handles a rebind response by its rc code: -11 shows the phone-already-bound tip, -8 the SMS
 * error tip, and any code not listed the unknown-error tip. Only rc 0 changes state. It shows the
 * success tip, stores the new number in AppContext.bindPhone and runs initData again, so the page
 * shows the new masked number with an empty form. It then tells the change listener, if there is
 * one, through onChangeSuccess.
 */
package com.lorretra.xysdk.fragment;

import com.lorretra.xysdk.bean.IdInfoBean2;
import com.lorretra.xysdk.core.AppContext;
import com.lorretra.xysdk.util.TipsUtils;

class RebindSuccessTask implements Runnable {
    final RebindCallback callback;
    final IdInfoBean2 result;

    RebindSuccessTask(RebindCallback rebindCallback, IdInfoBean2 idInfoBean2) {
        this.callback = rebindCallback;
        this.result = idInfoBean2;
    }

    public void run() {
        switch (this.result.getRc()) {
            case -11:
                TipsUtils.showPhoneHasBeenBind(this.callback.fragment.getContext());
                return;
            case -8:
                TipsUtils.showSmsError(this.callback.fragment.getContext());
                return;
            case 0:
                TipsUtils.showCenterTipsById(this.callback.fragment.getContext(), "xy_tips_bind_success", new BindTipsCallback(this));
                // remember the newly bound phone number and refresh the page
                AppContext.bindPhone = this.callback.newPhone;
                this.callback.fragment.initData();
                if (this.callback.fragment.changeListener != null) {
                    this.callback.fragment.changeListener.onChangeSuccess();
                    return;
                }
                return;
            default:
                TipsUtils.showUnknownError(this.callback.fragment.getContext());
                return;
        }
    }
}
