/*
 * Callback for a ProductFragment's app-list request. On success it hands the AppBean, with itself,
 * to an AppListBinder on the current activity's UI thread.
 */
package com.lorretra.xysdk.fragment;

import com.lorretra.xysdk.bean.AppBean;
import com.lorretra.xysdk.callback.ApiCallback;
import com.lorretra.xysdk.core.AppContext;

/**
 * Posts the app list reply to the UI thread, where AppListBinder adds it to the monthly card
 * page's app list. A failure changes nothing.
 */
class AppListHolder extends ApiCallback<AppBean> {
    /**
     * The page this reply belongs to; the binder is handed this holder.
     */
    final ProductFragment fragment;

    AppListHolder(ProductFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(int code, String msg) {
    }

    @Override
    public void onSuccess(AppBean bean) {
        AppContext.currentActivity.runOnUiThread(new AppListBinder(this, bean));
    }
}
