/*
 * Checks the cancel-account dialog before submitting: the agreement box must be ticked, then the
 * password must be non-empty, then the SMS code must be non-empty. Only the first failing check
 * shows its tip, and only when all three pass is doCancelAccountSubmit called.
 */
package com.lorretra.xysdk.fragment;

import android.text.TextUtils;
import android.view.View;

import com.lorretra.xysdk.util.CommonUtils;

class CancelAccountSubmitListener implements View.OnClickListener
{
    final CenterFragment fragment;
    CancelAccountSubmitListener(CenterFragment fragment)
    {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v)
    {
        if (!fragment.readCheckBox.isChecked())
        {
            // The tip is the fixed prefix "please read and agree to" followed by the disclaimer
            // label's current text.
            CommonUtils.showCenterTips(fragment.getContext(), "请阅读并同意" + fragment.tvXYDisclaimerText.getText().toString());
        }
        else if (TextUtils.isEmpty(fragment.etPassword.getText().toString()))
        {
            // TextUtils.isEmpty does not trim, so a password made of spaces passes this check.
            CommonUtils.showCenterTipsById(fragment.getContext(), "xy_tips_password_empty");
        }
        else if (TextUtils.isEmpty(fragment.etPhoneAuth.getText().toString()))
        {
            CommonUtils.showCenterTipsById(fragment.getContext(), "xy_tips_pls_fill_phone_auth");
        }
        else
        {
            fragment.doCancelAccountSubmit();
        }
    }
}
