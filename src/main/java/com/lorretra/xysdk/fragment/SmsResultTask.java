/*
 * Shows the SMS outcome on the callback's fragment context, passing the bean's success value so a
 * single helper chooses between the success and error message.
 */
package com.lorretra.xysdk.fragment;

import com.lorretra.xysdk.bean.SmsInfoBean;
import com.lorretra.xysdk.util.CommonUtils;

class SmsResultTask implements Runnable {
    final SmsCallback callback;
    final SmsInfoBean bean;

    SmsResultTask(SmsCallback callback, SmsInfoBean bean) {
        this.callback = callback;
        this.bean = bean;
    }

    @Override
    public void run() {
        CommonUtils.showSmsSuccessOrError(callback.fragment.getContext(), bean.getSuccess());
    }
}
