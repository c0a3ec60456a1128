/*
 * Listener handed to the bind-success tip by RebindSuccessTask; its callback takes no action.
 */
package com.lorretra.xysdk.fragment;

import com.lorretra.xysdk.callback.TipsFinishedListener;

class BindTipsCallback extends TipsFinishedListener {
    BindTipsCallback(RebindSuccessTask rebindSuccessTask) {
    }

    public void onTipsFinished() {
    }
}
