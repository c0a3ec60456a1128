/*
 * Reports the cancel-account SMS result on the UI thread. Any failure code shows the network
 * error, and a response shows success or error according to its success field. The send button's
 * countdown timer is not touched here.
 */
package com.lorretra.xysdk.fragment;

import com.lorretra.xysdk.bean.SmsInfoBean;
import com.lorretra.xysdk.callback.ApiCallback;
import com.lorretra.xysdk.core.AppContext;
import com.lorretra.xysdk.util.CommonUtils;

class SmsResultCallback extends ApiCallback<SmsInfoBean>
{
    final CenterFragment fragment;
    SmsResultCallback(CenterFragment fragment)
    {
        this.fragment = fragment;
    }
    @Override
    public void onFailure(final int code, String data)
    {
        AppContext.activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                CommonUtils.showNetworkConnectError(fragment.getContext());
            }
        });
    }

    @Override
    public void onSuccess(final SmsInfoBean info)
    {
        AppContext.activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                CommonUtils.showSmsSuccessOrError(fragment.getContext(), info.getSuccess());
            }
        });
    }
}
