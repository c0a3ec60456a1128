/*
 * Runnable that, when run, casts its payload to AppBean and appends that bean's data to the owning
 * fragment's benefit app adapter.
 */
package com.lorretra.xysdk.fragment;

import com.lorretra.xysdk.bean.AppBean;

class AppListBinder
        implements Runnable
{
    final Object data;
    final AppListHolder holder;

    AppListBinder(AppListHolder holder, Object data)
    {
        this.holder = holder;
        this.data = data;
    }

    @Override
    public void run()
    {
        holder.fragment.benefitAppAdapter.addAll(((AppBean) data).getData());
    }
}
