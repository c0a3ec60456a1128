/*
 * Shows short toasts through Toast.makeText, and does nothing when no context is given.
 */
package com.lorretra.xysdk.view.common;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts of the SDK.
 */
public class ToastUtils {

    public static void XYToast(Context context, String text) {
        // A null context shows nothing rather than failing.
        if (context == null) {
            return;
        }
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
