/*
 * Wraps TipsDialog so each tip takes one call. Every method ends in show, which builds a fresh
 * dialog with the XYTipsDialog style, the chosen placement and dim, the two-second close time and
 * an optional listener, then shows the text. The ById forms first resolve the name with
 * StringResUtils.getString, so an unknown name yields an empty tip rather than an error. Every
 * call makes its own dialog, so tips shown quickly one after another stack instead of replacing
 * each other.
 */
package com.lorretra.xysdk.util;

import android.content.Context;

import com.lorretra.xysdk.callback.TipsFinishedListener;
import com.lorretra.xysdk.ui.view.TipsDialog;

/**
 * Tips shown through TipsDialog. "Center" tips sit in the middle of the screen, "side" tips near
 * the top; the "ById" forms take the name of a string resource, the others the text itself;
 * "WithNoDim" leaves the screen behind undimmed. Each tip closes itself after two seconds.
 */
public class TipsUtils {

    private static final String STYLE = "XYTipsDialog";
    /**
     * The dimmed forms pass this; the WithNoDim forms pass 0, which makes TipsDialog clear
     * FLAG_DIM_BEHIND.
     */
    private static final float DIM = 0.25f;
    private static final long CLOSE_TIME = 2000L;

    private static void show(Context context, String text, boolean center, float dim, TipsFinishedListener listener) {
        // A null context shows nothing and never calls the listener.
        if (context == null) {
            return;
        }
        new TipsDialog(context, STYLE).setDimAmount(dim).setAutoCloseTime(CLOSE_TIME).setShowInCenter(center)
                .setTipsFinishedListener(listener).showDialog(text);
    }

    public static void showCenterTips(Context context, String text) {
        show(context, text, true, DIM, null);
    }

    public static void showCenterTipsById(Context context, String name) {
        show(context, StringResUtils.getString(context, name), true, DIM, null);
    }

    public static void showCenterTipsById(Context context, String name, TipsFinishedListener listener) {
        show(context, StringResUtils.getString(context, name), true, DIM, listener);
    }

    public static void showCenterTipsWithNoDim(Context context, String name) {
        show(context, StringResUtils.getString(context, name), true, 0f, null);
    }

    public static void showSideTips(Context context, String text) {
        show(context, text, false, DIM, null);
    }

    public static void showSideTipsById(Context context, String name) {
        show(context, StringResUtils.getString(context, name), false, DIM, null);
    }

    public static void showSideTipsWithNoDim(Context context, String name) {
        show(context, StringResUtils.getString(context, name), false, 0f, null);
    }

    public static void showNetworkConnectError(Context context) {
        // The fixed tips below are all dimmed center tips, each naming its own string resource.
        showCenterTipsById(context, "xy_tips_network_connect_error");
    }

    public static void showUnknownError(Context context) {
        showCenterTipsById(context, "xy_tips_unknown_error");
    }

    public static void showBindError(Context context) {
        showCenterTipsById(context, "xy_tips_bind_error");
    }

    public static void showSmsError(Context context) {
        showCenterTipsById(context, "xy_tips_sms_error");
    }

    public static void showPhoneHasBeenBind(Context context) {
        showCenterTipsById(context, "xy_tips_phone_has_been_bind");
    }

    public static void showPhoneNotExist(Context context) {
        showCenterTipsById(context, "xy_tips_phone_not_exist");
    }

    /**
     * Whether the SMS code was sent (success 1 = sent, as the SMS replies give it).
     */
    public static void showSmsSuccessOrError(Context context, int success) {
        showCenterTipsById(context, success == 1 ? "xy_tips_sms_send_success" : "xy_tips_sms_send_error");
    }
}
