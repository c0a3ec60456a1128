/*
 * Handles the account request of MemberExchangeFragment, which runs alongside the convert request
 * handled by ConvertCallback. Both callbacks share the fragment's two loading flags and the dialog
 * from getEnsureDialog. Each result is posted to the current activity's UI thread and clears the
 * account flag. Only the request that finishes last dismisses the dialog, then refreshes the data
 * on success or shows an error tip on failure.
 */
package com.lorretra.xysdk.fragment;

import com.lorretra.xysdk.bean.AccountResultBean;
import com.lorretra.xysdk.callback.ApiCallback;
import com.lorretra.xysdk.core.AppContext;
import com.lorretra.xysdk.util.CommonUtils;

class AccountCallback extends ApiCallback<AccountResultBean> {

    final MemberExchangeFragment fragment;

    AccountCallback(MemberExchangeFragment memberExchangeFragment) {
        super();
        fragment = memberExchangeFragment;
    }

    @Override
    public void onFailure(int rc, String msg) {
        AppContext.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MemberExchangeFragment.setAccountLoading(fragment, false);
                // If the convert request is still loading, its own callback closes the dialog
                // later. For example, account finishes first and convert second, so convert's
                // result decides what is shown.
                if (!MemberExchangeFragment.isConvertLoading(fragment)) {
                    MemberExchangeFragment.getEnsureDialog(fragment).dismiss();
                    CommonUtils.showCenterTipsWithNoDim(fragment.activity, "xy_tips_unknown_error");
                }
            }
        });
    }

    @Override
    public void onSuccess(final AccountResultBean response) {
        AppContext.currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MemberExchangeFragment.setAccountLoading(fragment, false);
                if (!MemberExchangeFragment.isConvertLoading(fragment)) {
                    MemberExchangeFragment.getEnsureDialog(fragment).dismiss();
                    fragment.updateData();
                }
            }
        });
    }
}
