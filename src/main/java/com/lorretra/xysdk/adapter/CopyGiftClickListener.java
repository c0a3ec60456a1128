/*
 * Click handler that passes a fixed gift code to the WelfareAdapter2's giftActionListener, and
 * does nothing while no listener is set; the code is not checked for emptiness.
 */
package com.lorretra.xysdk.adapter;

import android.view.View;

class CopyGiftClickListener implements View.OnClickListener
{
    final WelfareAdapter2 adapter;
    final String giftCode;
    CopyGiftClickListener(WelfareAdapter2 adapter, String giftCode)
    {
        this.adapter = adapter;
        this.giftCode = giftCode;
    }
    @Override
    public void onClick(View v)
    {
        if (null != adapter.giftActionListener)
        {
            adapter.giftActionListener.onCopyGiftClick(giftCode);
        }
    }
}
