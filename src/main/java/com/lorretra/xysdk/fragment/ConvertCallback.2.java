package com.lorretra.xysdk.fragment;

import com.lorretra.xysdk.core.AppContext;
import com.lorretra.xysdk.bean.PointsConvertResultBean;
import com.lorretra.xysdk.callback.ApiCallback;

class ConvertCallback extends ApiCallback<PointsConvertResultBean> {
    final IdAuthFragment fragment;

    ConvertCallback(final IdAuthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(final int n, final String s) {
        AppContext.mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    @Override
    public void onSuccess(final PointsConvertResultBean pointsConvertResultBean) {
        AppContext.mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // On success the fragment re-runs saveIdInfo, so the current inputs are validated
                // and submitted again.
                fragment.saveIdInfo();
            }
        });
    }
}
