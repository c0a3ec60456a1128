/*
 * Tapping the captcha image draws a new random key and reloads the image through the dialog's
 * resetCaptcha.
 */
package com.lorretra.xysdk.fragment;

import android.view.View;

class CaptchaRefreshListener implements View.OnClickListener {

    final GiftCodeDialog dialog;

    CaptchaRefreshListener(GiftCodeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        //设置验证码图片
        dialog.resetCaptcha();
    }

}
