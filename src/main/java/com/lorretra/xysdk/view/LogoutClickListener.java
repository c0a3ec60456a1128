/*
 * Handles the logout button. It logs a floating-logout statistic, cancels the floating window, and
 * then logs the account out. The popup argument is accepted but not stored.
 */
package com.lorretra.xysdk.view;

import android.app.Activity;
import android.view.View;

import com.lorretra.xysdk.XYSDK;
import com.lorretra.xysdk.tools.StatisticsUtils;

class LogoutClickListener implements View.OnClickListener {
    final Activity activity;


    LogoutClickListener(
            BasePopupWindow popup,
            Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        StatisticsUtils.clickStatistics(activity, "floating-logout","", "");
        XYSDK.cancelFloatWindow(activity);
        XYSDK.logoutAccount(activity, "SDK_LOGOUT_ACCOUNT");
    }
}
