/*
 * Receives the reply to the monthly card request that ProductFragment.loadData starts and moves
 * both outcomes onto the current activity's UI thread. On success, MonthlyCardBinder gets this
 * holder and the bean, and reaches the page through the fragment field.
 */
package com.lorretra.xysdk.fragment;

import com.lorretra.xysdk.bean.MonthlyCardHomeBean;
import com.lorretra.xysdk.callback.ApiCallback;
import com.lorretra.xysdk.core.AppContext;
import com.lorretra.xysdk.util.TipsUtils;

/**
 * Posts the monthly card reply to the UI thread, where MonthlyCardBinder fills the monthly card
 * page. A failure shows the network tip.
 */
class MonthlyCardHolder extends ApiCallback<MonthlyCardHomeBean> {
    final ProductFragment fragment;

    MonthlyCardHolder(ProductFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(int code, String msg) {
        // The tip touches views, so it runs on the UI thread; the code and message are ignored.
        AppContext.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The page may have left its activity while the request was in flight.
                if (fragment.getActivity() != null) {
                    TipsUtils.showNetworkConnectError(fragment.getActivity());
                }
            }
        });
    }

    @Override
    public void onSuccess(MonthlyCardHomeBean bean) {
        AppContext.currentActivity.runOnUiThread(new MonthlyCardBinder(this, bean));
    }
}
