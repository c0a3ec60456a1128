/*
 * Handles the rebate result for a RechargeFragment, then chains a level-info request. The rebate
 * step stores the user's first-paid flag on the fragment. It then starts the level request on the
 * charge activity's UI thread. When that succeeds, a second UI-thread hop refreshes the title, may
 * reset the rebate rate, rebuilds price items, rebate info and pay modes, and checks the first
 * price item. Failures at either step are ignored, leaving the screen as it was.
 */
package com.lorretra.xysdk.fragment;

import com.lorretra.xysdk.core.AccountCache;
import com.lorretra.xysdk.core.ApiClient;
import com.lorretra.xysdk.core.AppContext;
import com.lorretra.xysdk.bean.LevelResultBean;
import com.lorretra.xysdk.bean.RebateResultBean;
import com.lorretra.xysdk.callback.ApiCallback;

class RebateCallback extends ApiCallback<RebateResultBean> {
    final RechargeFragment fragment;

    RebateCallback(RechargeFragment fragment) {
        this.fragment = fragment;
    }

    public void onFailure(int code, String message) {
    }

    public void onSuccess(RebateResultBean result) {
        // Stored on the callback's own thread, before any hop to the UI thread.
        RechargeFragment.setUserFirstPaid(this.fragment, result.isUserFirstPaid());
        AppContext.chargeActivity.runOnUiThread(new Runnable() {
            public void run() {
                ApiClient.getLevelInfo(new ApiCallback<LevelResultBean>() {
                    public void onFailure(int code, String message) {
                    }

                    public void onSuccess(LevelResultBean levelResult) {
                        AppContext.chargeActivity.runOnUiThread(new Runnable() {
                            public void run() {
                                // The cast truncates, so a rate of 2.9 becomes 2 in the tips text.
                                int rebateRate = (int)fragment.getRebateRate();
                                String tips = "您当前等级是VIP" + AccountCache.vipLevel + "，可享受+" + rebateRate + "%充值返利";
                                RechargeFragment.getTitleView(fragment).setText(RechargeFragment.getLevelText(fragment));
                                // The reset runs only when isFestivalRebateInvalid returns false.
                                if (!AccountCache.isFestivalRebateInvalid()) {
                                    //重置节日优惠
                                    RechargeFragment.resetRebateRate(fragment, 0);
                                }
                                // These run after the possible reset, so any that read the rate
                                // see the reset value. The selection below needs at least one
                                // price item to exist after the refresh.
                                RechargeFragment.refreshPriceItems(fragment);
                                RechargeFragment.refreshRebateInfo(fragment);
                                RechargeFragment.refreshPayModes(fragment);
                                //默认选中第一个
                                RechargeFragment.getPriceItems(fragment).get(0).setChecked(true);

                            }
                        });
                    }
                });
            }
        });
    }
}
