/*
 * Mirrors the account callback for MemberExchangeFragment's convert request. Each result is posted
 * to the current activity's UI thread and clears the convert flag. Whichever of the two parallel
 * requests returns last dismisses the shared dialog. The outcome shown, a refresh on success or an
 * error tip on failure, is always that of the last request to return.
 */
package com.lorretra.xysdk.fragment;

import com.lorretra.xysdk.bean.PointsConvertResultBean;
import com.lorretra.xysdk.callback.ApiCallback;
import com.lorretra.xysdk.core.AppContext;
import com.lorretra.xysdk.util.CommonUtils;

class ConvertCallback extends ApiCallback<PointsConvertResultBean> {

    final MemberExchangeFragment fragment;

    ConvertCallback(MemberExchangeFragment memberExchangeFragment) {
        super();
        fragment = memberExchangeFragment;
    }

    @Override
    public void onFailure(int rc, String msg) {
        AppContext.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MemberExchangeFragment.setConvertLoading(fragment, false);
                // While the account request is still loading, the dialog stays open for its
                // callback to close.
                if (!MemberExchangeFragment.isAccountLoading(fragment)) {
                    MemberExchangeFragment.getEnsureDialog(fragment).dismiss();
                    CommonUtils.showCenterTipsWithNoDim(fragment.activity, "xy_tips_unknown_error");
                }
            }
        });
    }

    @Override
    public void onSuccess(final PointsConvertResultBean response) {
        AppContext.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MemberExchangeFragment.setConvertLoading(fragment, false);
                if (!MemberExchangeFragment.isAccountLoading(fragment)) {
                    MemberExchangeFragment.getEnsureDialog(fragment).dismiss();
                    fragment.updateData();
                }
            }
        });
    }
}
