/*
 * Receives the level list reply for a VipFragment. On success it asks the fragment to refresh
 * through updateData on the main activity's UI thread. The reply body itself is not read, and a
 * failure posts a task that does nothing.
 */
package com.lorretra.xysdk.fragment;

import com.lorretra.xysdk.core.AppContext;
import com.lorretra.xysdk.bean.LevelListResultBean;
import com.lorretra.xysdk.callback.ApiCallback;

class LevelListCallback extends ApiCallback<LevelListResultBean> {
    final VipFragment fragment;

    LevelListCallback(final VipFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(final int code, final String msg) {
        AppContext.mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public void onSuccess(final LevelListResultBean levelListResultBean) {
        AppContext.mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fragment.updateData();
            }
        });
    }
}
