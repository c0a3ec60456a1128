/*
 * Click handler that closes the big floating window and then recreates the small floating one.
 */
package com.lorretra.xysdk.view;

import android.app.Activity;
import android.view.View;

class ReturnToSmallWindowListener implements View.OnClickListener {
    final Activity activity;

    ReturnToSmallWindowListener(BasePopupWindow popup, Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        FloatWindowManager.removeBigWindow(activity);
        FloatWindowManager.createSmallWindow(activity);
    }
}
