/*
 * Runnable that shows a centred tips dialog with the ID error message, dimming the background by
 * 0.25 and setting an auto-close time of 2000.
 */
package com.lorretra.xysdk.fragment;

import com.lorretra.xysdk.util.StringResUtils;
import com.lorretra.xysdk.ui.view.TipsDialog;

class IdVerifyErrorTask implements Runnable {
    final IdVerifyTask task;

    IdVerifyErrorTask(IdVerifyTask idVerifyTask) {
        this.task = idVerifyTask;
    }

    public void run() {
        new TipsDialog(this.task.fragment.getContext(), "XYTipsDialog").setDimAmount(0.25f).setAutoCloseTime(2000).setShowInCenter(true).showDialog(StringResUtils.getString(this.task.fragment.getContext(), "xy_tips_id_error_1"));
    }
}
