/*
 * Starts activities for web content. startDefWebView hands a URL to XYWebActivity.
 * startMarketPageView relaunches the app's own launcher activity with a page name. Both return
 * silently when they are given nothing to open.
 */
package com.lorretra.xysdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lorretra.xysdk.view.XYWebActivity;

/**
 * Opens web pages in the SDK's XYWebActivity, and pages of the market app.
 */
public class WebUtils {

    /**
     * Opens the URL in XYWebActivity. An empty URL opens nothing.
     */
    public static void startDefWebView(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, XYWebActivity.class);
        intent.putExtra("url", url);
        if (!(context instanceof Activity)) {
            // A context that is not an Activity cannot start an activity without
            // FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Inside the market app: starts the market app's own launch screen with the extra "page"
     * (e.g. "vip", "coupons") naming the page to show.
     */
    public static void startMarketPageView(Activity activity, String page) {
        if (activity == null) {
            return;
        }
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        // The launch intent is null when the package has no launcher activity, and then nothing is
        // started.
        if (intent == null) {
            return;
        }
        intent.putExtra("page", page);
        activity.startActivity(intent);
    }
}
