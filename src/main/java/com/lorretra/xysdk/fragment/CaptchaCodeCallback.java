/*
 * Applies the reply to a captcha-checked gift-code request to the GiftCodeDialog reached through
 * the CaptchaRefreshListener it was built with. Each callback first checks that the dialog still
 * has an activity, then does its view work on that activity's UI thread. A failed or unusable
 * reply draws a new captcha and makes the button tappable again with a tip. A reply carrying a
 * code hides the claim form, switches to the received state and hands the code to the dialog's
 * BtnClickListener.
 */
package com.lorretra.xysdk.fragment;

import android.text.TextUtils;
import android.view.View;

import com.lorretra.xysdk.bean.GiftResultCode;
import com.lorretra.xysdk.callback.ApiCallback;
import com.lorretra.xysdk.util.StringResUtils;

class CaptchaCodeCallback extends ApiCallback<GiftResultCode.CodeBean> {
    /**
     * Used only to reach its dialog field, so it must belong to the dialog whose views this
     * callback changes.
     */
    final CaptchaRefreshListener refreshListener;

    CaptchaCodeCallback(CaptchaRefreshListener listener) {
        this.refreshListener = listener;
    }

    @Override
    public void onFailure(int rc, String msg) {
        // A dialog closed while the request was in flight has no activity; the reply is dropped.
        if (refreshListener.dialog.getActivity() == null)
            return;
        // A new captcha key replaces the one just sent, so the next submit pairs the typed text
        // with the image now on screen. The empty string tells the BtnClickListener that no code
        // arrived.
        refreshListener.dialog.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshListener.dialog.resetCaptcha();
                refreshListener.dialog.enableBtnAndTips(StringResUtils.getString(refreshListener.dialog.getContext(),"xy_tips_captcha_error"));
                if (refreshListener.dialog.btnClickListener != null) {
                    refreshListener.dialog.btnClickListener.onBtnClick("");
                }
            }
        });
    }

    @Override
    public void onSuccess(final GiftResultCode.CodeBean codeBean) {
        if (refreshListener.dialog.getActivity() == null)
            return;
        refreshListener.dialog.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String errorTips = StringResUtils.getString(refreshListener.dialog.getContext(),"xy_tips_captcha_error");
                // A null bean is handled like onFailure, except that the BtnClickListener is not
                // told.
                if (codeBean == null) {
                    // 验证码失败
                    refreshListener.dialog.resetCaptcha();
                    refreshListener.dialog.enableBtnAndTips(errorTips);
                    return;
                }
                // An empty code shows the message (the captcha error when there is none) and
                // keeps the form.
                if (TextUtils.isEmpty(codeBean.getCode())) {
                    refreshListener.dialog.resetCaptcha();
                    String tips = codeBean.getMsg();
                    refreshListener.dialog.enableBtnAndTips(TextUtils.isEmpty(tips) ? errorTips : tips);
                    return;
                }
                // From here the code is non-empty. The captcha, the code row and the content and
                // action sections are hidden, codeEdit is shown, and the button ends up with the
                // copy-code label.
                String successTips = StringResUtils.getString(refreshListener.dialog.getContext(),"xy_tips_captcha_success");
                refreshListener.dialog.enableBtnAndTips(successTips);
                refreshListener.dialog.dateView.setText(StringResUtils.getString(refreshListener.dialog.getContext(),"xy_tips_receive_success"));
                refreshListener.dialog.captchaView.setVisibility(View.GONE);
                refreshListener.dialog.codeLayout.setVisibility(View.GONE);
                refreshListener.dialog.contentLayout.setVisibility(View.GONE);
                refreshListener.dialog.actionLayout.setVisibility(View.GONE);
                refreshListener.dialog.codeEdit.setVisibility(View.VISIBLE);
                refreshListener.dialog.submitButton.setText(codeBean.getCode());
                refreshListener.dialog.submitButton.setText(StringResUtils.getString(refreshListener.dialog.getContext() , "xy_btn_copy_gift_code"));
                if (refreshListener.dialog.btnClickListener != null) {
                    refreshListener.dialog.btnClickListener.onBtnClick(codeBean.getCode());
                }
            }
        });
    }
}
