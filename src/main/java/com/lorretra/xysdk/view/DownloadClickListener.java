/*
 * Handles the download button. For one fixed market channel, if a certain package is installed it
 * shows a toast and swaps back to the small floating window; if not, it opens a download
 * confirmation dialog. Any other channel logs a statistic and opens the QR download screen in a
 * new task.
 */
package com.lorretra.xysdk.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.lorretra.xysdk.core.AppContext;
import com.lorretra.xysdk.tools.StatisticsUtils;
import com.lorretra.xysdk.view.common.ToastUtils;

class DownloadClickListener implements View.OnClickListener {
    final BasePopupWindow popup;
    final Activity activity;

    DownloadClickListener(BasePopupWindow popup, Activity activity) {
        this.popup = popup;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        boolean isYZSM = "123".equals(AppContext.marketChannel);// 渠道号是123走应用市场；
        if (isYZSM) {
            if (AppContext.isApkInstalled(activity, "com.lorretra.xymarket")) {
                ToastUtils.XYToast(activity,"应用市场已安装");
                // The installed branch removes the big window itself and returns early.
                FloatWindowManager.removeBigWindow(activity);

                // The small window is recreated so a floating entry remains after the big one
                // closes.
                FloatWindowManager.createSmallWindow(activity);
                return;
            }else{
                new DownloadEnsureDialog(activity).show();
            }
        } else {
            StatisticsUtils.clickStatistics(activity, "floating-download", "", "");
            Intent intent = new Intent(popup.getContentView().getContext(), QRDownActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            intent.putExtra("parent", "floating");
            popup.getContentView().getContext().startActivity(intent);
        }

        // Reached only after the dialog and QR branches.
        FloatWindowManager.removeBigWindow(activity);

    }
}
