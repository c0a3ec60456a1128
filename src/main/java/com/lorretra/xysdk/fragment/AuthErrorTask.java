/*
 * Runs on the UI thread when the ID save fails, and shows the fragment's ID error tip in a
 * centered dialog with light dimming.
 */
package com.lorretra.xysdk.fragment;

import com.lorretra.xysdk.util.CommonUtils;
import com.lorretra.xysdk.ui.view.TipsDialog;

class AuthErrorTask implements Runnable {
    final SaveIdCallback callback;

    AuthErrorTask(final SaveIdCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        final String string = CommonUtils.getString(this.callback.fragment.getContext(), "xy_tips_id_error_1");
        // The dialog closes itself after 2000 ms.
        new TipsDialog(this.callback.fragment.getContext(), "XYTipsDialog").setDimAmount(0.25f).setAutoCloseTime(2000).setShowInCenter(true).showDialog(string);
    }
}
