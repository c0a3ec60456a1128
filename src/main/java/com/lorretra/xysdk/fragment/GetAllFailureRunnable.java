/*
 * Runs on the UI thread after a claim-all request fails. It makes the button tappable again and
 * draws a new captcha key, so the next attempt matches the image shown. It then shows the error
 * tip and passes an empty code to the BtnClickListener.
 */
package com.lorretra.xysdk.fragment;

class GetAllFailureRunnable implements Runnable {

    final GetAllCallback callback;
    final int rc;

    GetAllFailureRunnable(GetAllCallback callback, int rc) {
        this.callback = callback;
        this.rc = rc;
    }

    @Override
    public void run() {
        callback.clickListener.dialog.submitButton.setClickable(true);
        callback.clickListener.dialog.resetCaptcha();
        String errorMsg = callback.clickListener.dialog.getErrorStrByRc(rc);
        callback.clickListener.dialog.enableBtnAndTips(errorMsg);
        if (callback.clickListener.dialog.btnClickListener != null) {
            callback.clickListener.dialog.btnClickListener.onBtnClick("");
        }
    }
}
