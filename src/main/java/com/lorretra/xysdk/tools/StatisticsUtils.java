/*
 * Reports click and page-view events through ApiClient.statistics, passing an ApiCallback that
 * overrides nothing.
 */
package com.lorretra.xysdk.tools;

import android.content.Context;

import com.lorretra.xysdk.bean.IdInfoBean2;
import com.lorretra.xysdk.callback.ApiCallback;
import com.lorretra.xysdk.core.ApiClient;

/**
 * Sends usage events to the server ("statistics"); the reply and any failure are ignored.
 */
public class StatisticsUtils {

    /**
     * A click on an entry, with its type and an extra value (both may be empty).
     */
    public static void clickStatistics(Context context, String event, String type, String extra) {
        // The caller's event, type and extra go through unchanged.
        ApiClient.statistics(event, type, extra, new ApiCallback<IdInfoBean2>() {
        });
    }

    /**
     * A page shown, with where it was opened from.
     */
    public static void detailStatistics(Context context, String event, String detail) {
        // The type is always "detail", and the detail goes as the extra value.
        ApiClient.statistics(event, "detail", detail, new ApiCallback<IdInfoBean2>() {
        });
    }
}
