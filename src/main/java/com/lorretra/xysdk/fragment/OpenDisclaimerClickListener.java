/*
 * Opens the disclaimer web page for the "cancelaccount" key when the dialog's disclaimer label is
 * tapped; the dialog is not dismissed.
 */
package com.lorretra.xysdk.fragment;

import android.view.View;

import com.lorretra.xysdk.util.InputUtils;

class OpenDisclaimerClickListener implements View.OnClickListener
{
    final CenterFragment fragment;
    OpenDisclaimerClickListener(CenterFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        InputUtils.openXYDisclaimerWeb(fragment.getContext(), "cancelaccount");
    }
}
