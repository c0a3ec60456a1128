/*
 * Receives the discount value for a PayFragment and shows or hides the fragment's discount labels
 * to match. The value is stored on the fragment first. The UI work is then posted to the payment
 * activity's UI thread, which refreshes discount, price and pay mode before calling updateData, so
 * later steps read the new value.
 */
package com.lorretra.xysdk.fragment;

import android.view.View;

import com.lorretra.xysdk.callback.ApiCallback;
import com.lorretra.xysdk.core.AppContext;

class DiscountCallback extends ApiCallback<Double> {
    final PayFragment fragment;

    DiscountCallback(PayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(int code, String msg) {
        super.onFailure(code, msg);
    }

    @Override
    public void onSuccess(final Double discount) {
        super.onSuccess(discount);
        // Stored before posting, so the runnable reads the value back through getDiscount instead
        // of capturing the parameter.
        PayFragment.setDiscount(this.fragment, discount);
        AppContext.payActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only a positive discount shows both labels and triggers the refreshes; zero or a
                // negative value hides both labels and refreshes nothing.
                if (PayFragment.getDiscount(DiscountCallback.this.fragment) > 0.0d) {
                    PayFragment.getDiscountView(DiscountCallback.this.fragment).setVisibility(View.VISIBLE);
                    PayFragment.getDiscountTagView(DiscountCallback.this.fragment).setVisibility(View.VISIBLE);
                    PayFragment.refreshDiscount(DiscountCallback.this.fragment);
                    PayFragment.refreshPrice(DiscountCallback.this.fragment);
                    PayFragment.refreshPayMode(DiscountCallback.this.fragment);
                    DiscountCallback.this.fragment.updateData();
                    // The label shows the value divided by ten followed by 折, e.g. 85.0 becomes
                    // "8.5折".
                    PayFragment.getDiscountView(DiscountCallback.this.fragment).setText((PayFragment.getDiscount(DiscountCallback.this.fragment) / 10.0) + "折");
                    return;
                }
                PayFragment.getDiscountView(DiscountCallback.this.fragment).setVisibility(View.GONE);
                PayFragment.getDiscountTagView(DiscountCallback.this.fragment).setVisibility(View.GONE);
            }
        });
    }
}
