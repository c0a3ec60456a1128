/*
 * Looks up string resources by name through ResUtils and keeps per-day counters in a private
 * SharedPreferences file. Both counter methods build their key through todayKey. A value written
 * by setShowPopupWindowCountToday is therefore read back by getShowPopupWindowCountToday only on
 * the same local calendar day.
 */
package com.lorretra.xysdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorretra.xysdk.tools.ResUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Strings by resource name, date texts and the per-day popup counter.
 */
public class StringResUtils {

    private static final String PREFS_NAME = "xysdk_popup_count";

    /**
     * The string resource of that name, or "" when there is none.
     */
    public static String getString(Context context, String name) {
        if (context == null || name == null) {
            return "";
        }
        int id = ResUtils.getStringID(context, name);
        // An id of 0 is taken as no such resource and gives "", since asking Resources for id 0
        // would throw.
        return id == 0 ? "" : context.getString(id);
    }

    /**
     * A millisecond time as "yyyy-MM-dd".
     */
    public static String convertTimestampToDateString(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
    }

    /**
     * Stores for today how often the popup of this key was shown; -1 means "not again today".
     * The count is kept per key and day, so it starts over the next day.
     */
    public static void setShowPopupWindowCountToday(Context context, String key, int count) {
        if (context == null || key == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // apply() writes to disk in the background, but the in-memory value is visible to a get
        // made right afterwards.
        prefs.edit().putInt(todayKey(key), count).apply();
    }

    /**
     * What setShowPopupWindowCountToday stored today for this key; 0 when nothing was.
     */
    public static int getShowPopupWindowCountToday(Context context, String key) {
        if (context == null || key == null) {
            return 0;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return prefs.getInt(todayKey(key), 0);
    }

    /** The preference name of today's count for key: "yyyy-MM-dd|key". */
    private static String todayKey(String key) {
        // Uses the device clock and default time zone, so a new local day gives a new key, and
        // reading it returns 0 until something is stored.
        return convertTimestampToDateString(System.currentTimeMillis()) + "|" + key;
    }
}
