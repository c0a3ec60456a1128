package com.lorretra.xysdk.fragment;

import android.view.View;

import com.lorretra.xysdk.callback.ApiCallback;
import com.lorretra.xysdk.core.AppContext;

class DiscountCallback extends ApiCallback<Double> {
    final PayResultFragment fragment;

    DiscountCallback(PayResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure(int code, String msg) {
        super.onFailure(code, msg);
    }

    @Override
    public void onSuccess(final Double discount) {
        super.onSuccess(discount);
        // The discount is stored before the task is posted, so getDiscount inside the task returns
        // this value.
        PayResultFragment.setDiscount(this.fragment, discount);
        AppContext.payActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only a positive discount shows the discount and tag views. Zero or a negative
                // value hides both.
                if (PayResultFragment.getDiscount(DiscountCallback.this.fragment) > 0.0d) {
                    PayResultFragment.getDiscountView(DiscountCallback.this.fragment).setVisibility(View.VISIBLE);
                    PayResultFragment.getDiscountTagView(DiscountCallback.this.fragment).setVisibility(View.VISIBLE);
                    PayResultFragment.refreshDiscount(DiscountCallback.this.fragment);
                    PayResultFragment.refreshPrice(DiscountCallback.this.fragment);
                    PayResultFragment.refreshPayMode(DiscountCallback.this.fragment);
                    DiscountCallback.this.fragment.updateData();
                    // The shown value is the discount divided by 10 with "折" appended. For
                    // example, 85.0 gives "8.5折" and 80.0 gives "8.0折".
                    PayResultFragment.getDiscountView(DiscountCallback.this.fragment).setText((PayResultFragment.getDiscount(DiscountCallback.this.fragment) / 10.0) + "折");
                    return;
                }
                PayResultFragment.getDiscountView(DiscountCallback.this.fragment).setVisibility(View.GONE);
                PayResultFragment.getDiscountTagView(DiscountCallback.this.fragment).setVisibility(View.GONE);
            }
        });
    }
}
