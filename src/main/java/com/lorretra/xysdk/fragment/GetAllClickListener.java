/*
 * Submit handler for claim-all-gifts mode. It makes the button untappable so a second tap cannot
 * send a duplicate request, then sends the typed text with the dialog's current captcha key. The
 * runnables make the button tappable again.
 */
package com.lorretra.xysdk.fragment;

import android.view.View;

import com.lorretra.xysdk.core.ApiClient;

class GetAllClickListener implements View.OnClickListener {
    final GiftCodeDialog dialog;

    GetAllClickListener(GiftCodeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.submitButton.setClickable(false);
        ApiClient.requestAllGiftCode(dialog.allGiftGameId, dialog.codeEdit.getText().toString(), dialog.captchaCode, dialog.gameForm, dialog.appId, new GetAllCallback(this));
    }

}
