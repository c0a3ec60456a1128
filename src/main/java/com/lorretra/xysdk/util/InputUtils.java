/*
 * Builds an InputFilter for numeric amount fields, plus intents that open the payment and
 * disclaimer pages. The filter judges the whole text the edit would produce, not only the typed
 * characters. The pay intents are only built and returned, so the caller starts them.
 * openXYDisclaimerWeb starts its page itself.
 */
package com.lorretra.xysdk.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.text.Spanned;

import com.lorretra.xysdk.core.AppContext;
import com.lorretra.xysdk.view.XYWebActivity;

/**
 * Input filters and the intents of the pay and disclaimer pages.
 */
public class InputUtils {

    /**
     * Ping++'s pay activity and the extra that carries the charge.
     */
    private static final String PINGPP_ACTIVITY = "com.pingplusplus.android.PaymentActivity";
    /**
     * The component is resolved in the app's own package, so that activity must be declared there
     * or starting the intent fails.
     */
    private static final String PINGPP_EXTRA_CHARGE = "com.pingplusplus.android.PaymentActivity.CHARGE";

    /**
     * A filter for a number input that refuses any edit making the number greater than max or
     * giving it more than decimalDigits digits after the point (0: whole numbers only).
     */
    public static InputFilter getMaxNumFilter(final long max, final int decimalDigits) {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Rebuilds the text as it would read after the edit: the kept start of dest, the
                // inserted part of source, then the kept end of dest.
                String result = dest.subSequence(0, dstart).toString()
                        + source.subSequence(start, end)
                        + dest.subSequence(dend, dest.length());
                // Clearing the field completely is always accepted.
                if (result.isEmpty()) {
                    return null;
                }
                int point = result.indexOf('.');
                // Example with decimalDigits 2: "12.34" passes, but typing 5 after it gives
                // "12.345", which has three digits after the point and is refused. With 0, any
                // point is refused.
                if (point >= 0 && (decimalDigits <= 0 || result.length() - point - 1 > decimalDigits)) {
                    return "";
                }
                try {
                    // Returning "" drops the inserted characters, and null accepts the edit as
                    // typed. With max 1000, "999" passes and "9999" is refused; text that is not a
                    // number, such as a lone "." or "-", fails to parse and is refused too.
                    if (Double.parseDouble(result) > max) {
                        return "";
                    }
                } catch (NumberFormatException e) {
                    return "";
                }
                return null;
            }
        };
    }

    /**
     * The intent of Ping++'s pay activity for the charge (a result comes back to the caller).
     */
    public static Intent getPingPPIntent(Context context, String charge) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(context.getPackageName(), PINGPP_ACTIVITY));
        intent.putExtra(PINGPP_EXTRA_CHARGE, charge);
        return intent;
    }

    /**
     * The intent of XYWebActivity as the H5 cashier: the page URL, and the charge handed to the
     * page (h5Charge) and asked about for the pay result (charge).
     */
    public static Intent getH5ChargeWebIntent(Context context, String url, String charge) {
        Intent intent = new Intent(context, XYWebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("h5Charge", charge);
        intent.putExtra("charge", charge);
        return intent;
    }

    /**
     * Opens the disclaimer page of the given kind (e.g. "cancelaccount") in XYWebActivity:
     * AppContext.accountUrl + "disclaimer?type=" + kind.
     */
    public static void openXYDisclaimerWeb(Context context, String type) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, XYWebActivity.class);
        // The kind is appended as given, with no encoding.
        intent.putExtra("url", AppContext.accountUrl + "disclaimer?type=" + type);
        intent.putExtra("title", "用户协议");
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK, or Android throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
