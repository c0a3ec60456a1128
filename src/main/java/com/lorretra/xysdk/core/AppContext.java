/*
 * Holds the SDK's process-wide state as public static fields that every part reads and writes
 * directly: server addresses, the game's and user's identity, open activities, pay settings and
 * the last charge. ApiClient builds each request from apiUrl, appInfo and userInfo, and fillCache
 * writes the contact fields and userflag back here. clearSession drops only the per-user fields;
 * addresses, appInfo, activities and switches survive a logout.
 */
package com.lorretra.xysdk.core;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.lorretra.xysdk.bean.AppInfo;
import com.lorretra.xysdk.bean.PaymentInfo;
import com.lorretra.xysdk.bean.UserInfo;

/**
 * The SDK's shared state: contexts and activities, the game's app, the signed-in user, the
 * order to pay, and the server settings.
 */
public class AppContext {
    /** Base of every ApiClient call (apiUrl + method name). */
    public static String apiUrl = "https://account.sdk.example/api/";
    /** Base of the WeChat sign-in (accountUrl + gameCode + "/tbd.php"). */
    public static String accountUrl = "https://account.sdk.example/";
    /** Polled by WeChatPayResultService; rc 1 = paid. */
    public static String payResultUrl = "https://account.sdk.example/api/payResult";

    /** Application context (XYSDK.init). */
    public static Context context;
    /** The game's activity. */
    public static Activity mainActivity;
    /** The SDK page activities; CenterActivity sets them all to itself. */
    public static Activity activity;
    /**
     * Static references keep each activity reachable until the field is overwritten, and
     * clearSession does not reset them.
     */
    public static Activity currentActivity;
    public static Activity centerActivity;
    public static Activity payActivity;
    public static Activity chargeActivity;
    public static Activity hostActivity;

    /** The game's app id and secret. */
    public static AppInfo appInfo;
    /** The signed-in user; null when signed out. */
    public static UserInfo userInfo;
    /** The game's order being paid (XYSDK.pay). */
    public static PaymentInfo paymentInfo;

    /** Account phone number and user name (from getAccountInfo). */
    public static String phoneNumber;
    public static String userName;
    /** The phone bound to the account; empty when none. */
    public static String bindPhone;
    /** Bit 0x4: the ID was verified in this session. */
    public static int statusFlags;

    /** Whether the recharge tab and the pay entry are offered. */
    public static boolean rechargeEnabled = true;
    public static boolean payEnabled = true;

    /** Channels of the game; marketChannel "123" downloads through the market app. */
    public static String channel = "";
    public static String hostChannel = "";
    public static String marketChannel = "";
    /** The game's code in the account server's paths. */
    public static String gameCode = "xygame";

    /** The last charge made (id, and the Ping++ charge or H5 extra). */
    public static String chargeId;
    public static String chargeExtra;

    /** Filter sent with getCoupons; empty = all coupons. */
    public static String couponFilter = "";

    /**
     * True while the account still needs a verified ID and it was not verified in this session
     * (bit 0x4 of statusFlags).
     */
    public static boolean needVerifyId() {
        // With userflag 0 and statusFlags 0 this is true. Setting bit 0x4, or a userflag of 1,
        // makes it false, and with no user signed in it is always false.
        return userInfo != null && userInfo.getUserflag() != 1 && (statusFlags & 0x4) == 0;
    }

    /**
     * Forgets the signed-in user and what was kept for them (logout).
     */
    public static void clearSession() {
        // Also clears statusFlags, so the session's ID verification bit is gone and needVerifyId
        // depends only on the next user's userflag.
        userInfo = null;
        paymentInfo = null;
        phoneNumber = null;
        userName = null;
        bindPhone = null;
        statusFlags = 0;
        chargeId = null;
        chargeExtra = null;
    }

    /**
     * Whether the app with this package name is installed.
     */
    public static boolean isApkInstalled(Context ctx, String packageName) {
        // A null context or an empty name is treated as not installed, without asking the
        // PackageManager.
        if (ctx == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // Flags 0 asks for no extra data. The call succeeds only when the package exists, and
            // NameNotFoundException means it does not.
            ctx.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
