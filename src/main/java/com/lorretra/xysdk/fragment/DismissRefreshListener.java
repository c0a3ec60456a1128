/*
 * Dialog dismiss listener that reruns the bill fragment's initData, rebuilding both adapters and
 * reattaching the list and tab listeners.
 */
package com.lorretra.xysdk.fragment;

import android.content.DialogInterface;

class DismissRefreshListener
        implements DialogInterface.OnDismissListener
{

    final BillFragment fragment;

    DismissRefreshListener(BillFragment billFragment)
    {
        this.fragment = billFragment;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface)
    {
        fragment.initData();
    }
}
