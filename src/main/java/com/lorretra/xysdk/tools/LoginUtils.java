/*
 * Holds the mutable, app-wide sign-in type and tells which types sign in through another app.
 */
package com.lorretra.xysdk.tools;

/**
 * The way the user signs in. The sign-in screens are not part of this SDK's pages; the WeChat
 * dialog is the one way in here, so the type starts as WeChat.
 */
public class LoginUtils {
    public static final String LOGIN_TYPE_WECHAT = "wechat";

    /** The sign-in type in use (sent as "type" to tbd.php). */
    public static String loginType = LOGIN_TYPE_WECHAT;

    /**
     * Whether the type signs in through another app's account (its ticket goes to tbd.php).
     */
    public static boolean isThirdPartyLogin(String type) {
        // Calling equals on the constant makes a null type give false rather than throw.
        return LOGIN_TYPE_WECHAT.equals(type);
    }
}
