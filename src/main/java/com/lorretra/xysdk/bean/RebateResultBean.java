/*
 * Carries rebate terms; a festivalRebateRate of 10.0 on a 5000 fen payment gives 500 fen back.
 */
package com.lorretra.xysdk.bean;

/**
 * Reply of getRebateInfo: whether the user has paid before, and the festival rebate (percent, 0 when none)
 * with its end (millis).
 */
public class RebateResultBean {
    private int rc;
    private String msg;
    private boolean userFirstPaid;
    private float festivalRebateRate;
    /**
     * Milliseconds, unlike the unix seconds used by other replies, so it compares directly with
     * System.currentTimeMillis().
     */
    private long festivalEndTime;

    public int getRc() {
        return rc;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isUserFirstPaid() {
        return userFirstPaid;
    }

    public float getFestivalRebateRate() {
        return festivalRebateRate;
    }

    public long getFestivalEndTime() {
        return festivalEndTime;
    }
}
