/*
 * Handles the coupon button. It logs a floating-coupon statistic, closes the big floating window,
 * then opens the coupons screen in a new task kept out of recents, with the extra that marks the
 * floating window as the caller.
 */
package com.lorretra.xysdk.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.lorretra.xysdk.tools.StatisticsUtils;

class CouponClickListener implements View.OnClickListener {
    final BasePopupWindow popup;
    final Activity activity;

    CouponClickListener(BasePopupWindow popup, Activity activity) {
        this.popup = popup;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        StatisticsUtils.clickStatistics(activity, "floating-coupon", "", "");
        FloatWindowManager.removeBigWindow(activity);

        // The popup's content view context starts the screen, so the popup must have been built
        // before any click.
        Intent intent = new Intent(popup.getContentView().getContext(), CouponsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.putExtra("parent", "floating");
        popup.getContentView().getContext().startActivity(intent);
    }
}
