/*
 * Close-button handler that hides the cancel-account dialog and clears its inputs and agreement
 * box, so the next opening starts empty.
 */
package com.lorretra.xysdk.fragment;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener
{
    final CenterFragment fragment;
    DismissDialogClickListener(CenterFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        fragment.alertDialog.dismiss();
        fragment.resetDialogData();
    }
}
