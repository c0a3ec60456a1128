/*
 * After a successful ID check, sets bit 0x4 of AppContext.statusFlags when needVerifyId() is true
 * and calls the task's fragment's gotoBind. If that fragment has a change listener, it sets the
 * user flag to 1 and reports onAuthSuccess. It then shows a success dialog that auto-closes after
 * 1000.
 */
package com.lorretra.xysdk.fragment;

import com.lorretra.xysdk.core.AppContext;
import com.lorretra.xysdk.util.StringResUtils;
import com.lorretra.xysdk.ui.view.TipsDialog;

class IdVerifySuccessTask implements Runnable {
    final IdVerifyTask task;

    IdVerifySuccessTask(IdVerifyTask idVerifyTask) {
        this.task = idVerifyTask;
    }

    public void run() {
        if (AppContext.needVerifyId()) {
            AppContext.statusFlags |= 0x4;
        }
        this.task.fragment.gotoBind(this.task.name, this.task.idNumber);
        if (this.task.fragment.changeListener != null) {
            AppContext.userInfo.setUserflag(1);
            this.task.fragment.changeListener.onAuthSuccess();
        }
        new TipsDialog(this.task.fragment.getContext(), "XYTipsDialog").setDimAmount(0.25f).setAutoCloseTime(1000).setShowInCenter(true).showDialog(StringResUtils.getString(this.task.fragment.getContext(), "xy_tips_id_success"));
    }
}
