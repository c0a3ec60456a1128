/*
 * Sends a points exchange for a fixed amount when its view is tapped, for MemberExchangeFragment.
 * The result is reported as a tip on the current activity's UI thread. The view is disabled for
 * the whole request and re-enabled on every outcome, so repeated taps cannot send a second
 * exchange while one is pending. Only result code 0 refreshes the fragment's data.
 */
package com.lorretra.xysdk.fragment;

import android.view.View;

import com.lorretra.xysdk.bean.AccountResultBean;
import com.lorretra.xysdk.callback.ApiCallback;
import com.lorretra.xysdk.core.ApiClient;
import com.lorretra.xysdk.core.AppContext;
import com.lorretra.xysdk.tools.ResUtils;
import com.lorretra.xysdk.util.CommonUtils;

class ExchangeClickListener implements View.OnClickListener {

    final MemberExchangeFragment fragment;
    final String points;//兑换的乐分

    ExchangeClickListener(MemberExchangeFragment memberExchangeFragment, String exchangePoints) {
        fragment = memberExchangeFragment;
        points = exchangePoints;
    }

    @Override
    public void onClick(View view) {
        view.setEnabled(false);
        ApiClient.doExchangePoints(points, new ApiCallback<AccountResultBean>() {
            @Override
            public void onFailure(final int rc, String msg) {
                AppContext.currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Failure code 1 is reported as a connection problem; any other failure
                        // asks the user to try again.
                        if (1 == rc) {
                            CommonUtils.showCenterTipsWithNoDim(fragment.activity,
                                    "xy_tips_network_connect_error");
                        } else {
                            CommonUtils.showCenterTipsWithNoDim(fragment.activity,
                                    "xy_tips_exchange_error_pls_try_again");
                        }
                        view.setEnabled(true);
                    }
                });
            }

            @Override
            public void onSuccess(final AccountResultBean response) {
                AppContext.currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Each server result code picks its own tip. Codes not listed, such as 1
                        // or 4, fall to the unknown-error tip.
                        switch (response.getRc()) {
                            case 0://兑换成功
                                CommonUtils.showCenterTipsWithNoDim(fragment.activity,
                                        "xy_tips_exchange_success");
                                fragment.updateData();
                                break;
                            case 2://未绑定手机号
                                CommonUtils.showCenterTipsWithNoDim(fragment.activity,
                                        "xy_tips_no_bind_phone");
                                break;
                            case 3://累计乐分超出限制
                                // The over-limit message is built here from a format resource
                                // filled with the server's maximum convertible points, then shown
                                // as text.
                                String converpointTip = fragment.activity.getResources().getString(ResUtils.getStringID(fragment.activity, "xy_tips_exchange_points_over_limit"), response.getMaxconvertpoints());
                                CommonUtils.showCenterTips(fragment.activity,
                                        converpointTip);
                                break;
                            case 5:
                                CommonUtils.showCenterTipsWithNoDim(fragment.activity,
                                        "xy_tips_exchange_error_pls_contact_admin");
                                break;
                            default:
                                CommonUtils.showCenterTipsWithNoDim(fragment.activity,
                                        "xy_tips_unknown_error");
                                break;
                        }
                        // Re-enabled after every result code, success included.
                        view.setEnabled(true);
                    }
                });
            }
        });
    }
}
