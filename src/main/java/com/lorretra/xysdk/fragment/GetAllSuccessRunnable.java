/*
 * Applies a non-failed claim-all reply on the UI thread, using the dialog reached through the
 * callback's click listener.
 */
package com.lorretra.xysdk.fragment;

import android.text.TextUtils;

import com.lorretra.xysdk.bean.GiftResultCode;
import com.lorretra.xysdk.util.CommonUtils;

class GetAllSuccessRunnable implements Runnable {
    final GetAllCallback callback;
    final GiftResultCode.CodeBean bean;


    GetAllSuccessRunnable(GetAllCallback callback, GiftResultCode.CodeBean codeBean) {
        this.callback = callback;
        this.bean = codeBean;
    }

    @Override
    public void run() {
        String errorTips = CommonUtils.getString(callback.clickListener.dialog.getContext(), "xy_tips_captcha_error");
        // For a null bean, enableBtnAndTips also makes the button tappable again, so the early
        // return leaves the form usable.
        if (bean == null) {
            // 验证码失败
            callback.clickListener.dialog.resetCaptcha();
            callback.clickListener.dialog.enableBtnAndTips(errorTips);
            return;
        }
        String tips = bean.getMsg();
        // The server message is shown only when present; an empty message shows nothing.
        if (!TextUtils.isEmpty(tips)) {
            callback.clickListener.dialog.enableBtnAndTips(tips);
        }
        // The dialog is dismissed only when a GetAllListener is set; otherwise it stays open with
        // the button tappable again.
        if (callback.clickListener.dialog.getAllListener != null) {
            callback.clickListener.dialog.getAllListener.onGetAll();
            callback.clickListener.dialog.dismiss();
        }
        callback.clickListener.dialog.submitButton.setClickable(true);
    }
}
