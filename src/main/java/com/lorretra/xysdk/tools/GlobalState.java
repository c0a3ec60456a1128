package com.lorretra.xysdk.tools;

/**
 * Flags shared by the SDK's pages.
 */
public class GlobalState {
    /** Set while a recharge started from the pages is in progress; the floating menu clears it. */
    public static boolean rechargeFlag;
}
