/*
 * Runs on the UI thread when the ID save succeeds: it updates global state, masks and locks the
 * fragment's fields, notifies any listener and shows a short success tip.
 */
package com.lorretra.xysdk.fragment;

import com.lorretra.xysdk.core.AppContext;
import com.lorretra.xysdk.callback.AuthListener;
import com.lorretra.xysdk.util.CommonUtils;
import com.lorretra.xysdk.ui.view.TipsDialog;

class AuthSuccessTask implements Runnable {
    final SaveIdCallback callback;

    AuthSuccessTask(final SaveIdCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (AppContext.needVerifyId()) {
            // Bit 0x4 of the shared status flags is set only when AppContext reports that the ID
            // needs verifying.
            AppContext.statusFlags |= 0x4;
        }
        this.callback.fragment.setSuccessStatus(this.callback.name, this.callback.idNumber);
        final AuthListener listener = this.callback.fragment.authListener;
        if (listener != null) {
            // The user flag is set to 1 only when a listener is attached, and before that listener
            // is told.
            AppContext.userInfo.setUserflag(1);
            listener.onAuthSuccess();
        }
        final String string = CommonUtils.getString(this.callback.fragment.getContext(), "xy_tips_id_success");
        // This tip closes after 1000 ms, half as long as the error tip.
        new TipsDialog(this.callback.fragment.getContext(), "XYTipsDialog").setDimAmount(0.25f).setAutoCloseTime(1000).setShowInCenter(true).showDialog(string);
    }
}
