/*
 * Static helpers that format server times, amounts and phone numbers, plus pass-through methods
 * that forward each tip call to TipsUtils. All time formatting goes through getDateBy, which turns
 * seconds into milliseconds with toMillis before formatting. getDateMin, getDateTime and getDate
 * therefore differ only in pattern and input type. No state is kept, and each call builds its own
 * formatter.
 */
package com.lorretra.xysdk.util;

import android.content.Context;
import android.text.TextUtils;

import com.lorretra.xysdk.callback.TipsFinishedListener;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Strings, dates, amounts and the tips the pages show (the tips go through TipsUtils).
 * Times from the server are Unix seconds; values from 10^11 up are taken as milliseconds.
 */
public class CommonUtils {

    public static String getString(Context context, String name) {
        return StringResUtils.getString(context, name);
    }

    /**
     * Example: 1500000000 is below 10^11, so it is taken as seconds and becomes 1500000000000;
     * 1500000000000 is not below the limit and stays as it is.
     */
    private static long toMillis(long time) {
        return time < 100000000000L ? time * 1000L : time;
    }

    /**
     * A server time in the given pattern, e.g. getDateBy(t, "yyyy/MM/dd").
     */
    public static String getDateBy(long time, String pattern) {
        // Formats in the device's default time zone; a new SimpleDateFormat per call keeps that
        // non-thread-safe class from being shared between threads.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(toMillis(time)));
    }

    /**
     * A server time as "yyyy-MM-dd HH:mm".
     */
    public static String getDateMin(long time) {
        return getDateBy(time, "yyyy-MM-dd HH:mm");
    }

    /**
     * A server time as "yyyy-MM-dd HH:mm:ss".
     */
    public static String getDateTime(long time) {
        return getDateBy(time, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * A server time given as text, as "yyyy-MM-dd"; text that is not a number is returned as it is.
     */
    public static String getDate(String time) {
        // Null or empty text gives "" before any parse is tried.
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        try {
            // The text is trimmed before parsing, so " 1500000000 " still parses; text such as
            // "soon" fails to parse and is returned untrimmed.
            return getDateBy(Long.parseLong(time.trim()), "yyyy-MM-dd");
        } catch (NumberFormatException e) {
            return time;
        }
    }

    /**
     * An amount without sign and with two decimals: 2.5 gives "2.50", -3 gives "3.00".
     */
    public static String getUnsignedAmount(double amount) {
        // Math.abs is applied before formatting, so 3 and -3 give the same text.
        return new DecimalFormat("0.00").format(Math.abs(amount));
    }

    /**
     * The phone number with its middle four digits hidden: 13812345678 gives 138****5678.
     */
    public static String getMaskPhoneNumber(String phone) {
        // Null and strings of fewer than seven characters are returned unchanged.
        if (phone == null || phone.length() < 7) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /**
     * Where a coupon can be used: limit type 0 (or no app names) means every game, otherwise
     * only the named games.
     */
    public static String getCouponsInfo(Context context, int limitType, String apps) {
        // Either a zero limit type or an empty app list gives the all-games text, so a limited
        // coupon with no names still reads as usable everywhere.
        if (limitType == 0 || TextUtils.isEmpty(apps)) {
            return "全部游戏可用";
        }
        return "仅限" + apps + "使用";
    }

    /**
     * This and the show methods below only forward to the TipsUtils method with the same name and
     * arguments.
     */
    public static void showCenterTips(Context context, String text) {
        TipsUtils.showCenterTips(context, text);
    }

    public static void showCenterTipsById(Context context, String name) {
        TipsUtils.showCenterTipsById(context, name);
    }

    public static void showCenterTipsById(Context context, String name, TipsFinishedListener listener) {
        TipsUtils.showCenterTipsById(context, name, listener);
    }

    public static void showCenterTipsWithNoDim(Context context, String name) {
        TipsUtils.showCenterTipsWithNoDim(context, name);
    }

    public static void showSideTips(Context context, String text) {
        TipsUtils.showSideTips(context, text);
    }

    public static void showSideTipsById(Context context, String name) {
        TipsUtils.showSideTipsById(context, name);
    }

    public static void showNetworkConnectError(Context context) {
        TipsUtils.showNetworkConnectError(context);
    }

    public static void showUnknownError(Context context) {
        TipsUtils.showUnknownError(context);
    }

    public static void showBindError(Context context) {
        TipsUtils.showBindError(context);
    }

    public static void showSmsError(Context context) {
        TipsUtils.showSmsError(context);
    }

    public static void showPhoneHasBeenBind(Context context) {
        TipsUtils.showPhoneHasBeenBind(context);
    }

    public static void showSmsSuccessOrError(Context context, int success) {
        TipsUtils.showSmsSuccessOrError(context, success);
    }
}
