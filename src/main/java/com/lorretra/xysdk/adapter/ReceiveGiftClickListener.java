/*
 * Click handler that asks the WelfareAdapter2's giftActionListener to receive the captured bean's
 * gift. It does nothing when no listener is set or the bean's id is null or empty.
 */
package com.lorretra.xysdk.adapter;

import android.text.TextUtils;
import android.view.View;

import com.lorretra.xysdk.bean.WelfareInfoBean;

class ReceiveGiftClickListener implements View.OnClickListener
{
    final WelfareAdapter2 adapter;
    final WelfareInfoBean bean;
    ReceiveGiftClickListener(WelfareAdapter2 adapter, WelfareInfoBean bean)
    {
        this.adapter = adapter;
        this.bean = bean;
    }
    @Override
    public void onClick(View v)
    {
        if (null != adapter.giftActionListener && !TextUtils.isEmpty(bean.getId()))
        {
            adapter.giftActionListener.onReceiveGiftClick(bean.getId());
        }
    }
}
