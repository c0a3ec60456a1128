/*
 * Runs after a successful recharge, on a thread that can show a Toast. It toasts success, unchecks
 * every price item view and clears the fragment's stored selection so the two agree. It then
 * re-fetches account info and, only on success, rewrites the title with the level text on the
 * charge activity's UI thread.
 */
package com.lorretra.xysdk.fragment;

import android.widget.Toast;

import com.lorretra.xysdk.core.ApiClient;
import com.lorretra.xysdk.core.AppContext;
import com.lorretra.xysdk.bean.AccountResultBean;
import com.lorretra.xysdk.callback.ApiCallback;
import com.lorretra.xysdk.view.PayPriceItemView;

import java.util.Iterator;

class RechargeSuccessRunnable implements Runnable {
    final RechargeFragment fragment;

    RechargeSuccessRunnable(RechargeFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        Toast.makeText(fragment.getContext(), "充值成功", Toast.LENGTH_LONG).show();
        // Raw iterator, so each element is cast to PayPriceItemView and any other type would
        // throw.
        Iterator iterator = RechargeFragment.getPriceItems(fragment).iterator();

        while (iterator.hasNext()) {
            PayPriceItemView itemView = (PayPriceItemView) iterator.next();
            itemView.setChecked(false);
        }
        RechargeFragment.clearPriceSelection(fragment);
        // A failed account request leaves the old title text in place.
        ApiClient.getAccountInfo(new ApiCallback<AccountResultBean>() {
            public void onFailure(int code, String message) {
            }

            public void onSuccess(AccountResultBean accountResult) {
                AppContext.chargeActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        RechargeFragment.getTitleView(fragment).setText(RechargeFragment.getLevelText(fragment));
                    }
                });
            }
        });
    }
}
