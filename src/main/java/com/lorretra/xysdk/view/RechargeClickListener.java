/*
 * Handles the recharge button. It resets the global recharge flag and opens the ID screen with
 * type 2 when ID verification is needed, or the recharge screen otherwise. It then logs a
 * statistic and closes the big floating window.
 */
package com.lorretra.xysdk.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.lorretra.xysdk.core.AppContext;
import com.lorretra.xysdk.tools.GlobalState;
import com.lorretra.xysdk.tools.StatisticsUtils;

class RechargeClickListener implements View.OnClickListener {
    final BasePopupWindow popup;
    final Activity activity;

    RechargeClickListener(BasePopupWindow popup, Activity activity) {
        this.popup = popup;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        GlobalState.rechargeFlag = false;
        Intent intent;
        if (AppContext.needVerifyId()) {
            intent = new Intent(popup.getContentView().getContext(), IDActivity.class);
            intent.putExtra("type", 2);
        } else {
            intent = new Intent(
                    popup.getContentView().getContext(),
                    RechargeActivity.class);
        }
        StatisticsUtils.clickStatistics(activity, "floating-charge","", "");
        FloatWindowManager.removeBigWindow(activity);
        // Flags and extras are set after the branch, so both targets start in a new task with the
        // same parent and category extras.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.putExtra("parent", "floating");
        intent.putExtra("Category", "recharge");
        popup.getContentView().getContext().startActivity(intent);
    }
}
