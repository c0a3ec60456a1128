/*
 * Builds a two-button confirmation dialog. Its message and both button labels are looked up by
 * resource name through ResUtils, so they need the host app's resources. Only the positive button
 * does anything: it starts an ACTION_VIEW on a market URI. The negative button just closes the
 * dialog.
 */
package com.lorretra.xysdk.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.lorretra.xysdk.tools.ResUtils;

/**
 * Asks before sending the player to the app market's page for the market app.
 */
class DownloadEnsureDialog extends AlertDialog {

    DownloadEnsureDialog(final Activity activity) {
        super(activity);
        setMessage(activity.getString(ResUtils.getStringID(activity, "xy_tips_download_market")));
        setButton(BUTTON_POSITIVE, activity.getString(ResUtils.getStringID(activity, "xy_btn_ensure")),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=com.lorretra.xymarket"));
                        // The intent gets its own task, so the market page opens apart from the
                        // game's activity stack.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    }
                });
        // A null listener means the cancel button only dismisses the dialog, as AlertDialog does
        // after any button click.
        setButton(BUTTON_NEGATIVE, activity.getString(ResUtils.getStringID(activity, "xy_btn_cancel")),
                (DialogInterface.OnClickListener) null);
    }
}
