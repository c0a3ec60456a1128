/*
 * Carries the user's level and rebate; a rebateRate of 5.0 on a 10000 fen recharge gives back 500
 * fen.
 */
package com.lorretra.xysdk.bean;

/**
 * Reply of getLevelInfo: the user's VIP level and its recharge rebate in percent.
 */
public class LevelResultBean {
    private int rc;
    private String msg;
    private int vipLevel;
    private float rebateRate;

    public int getRc() {
        return rc;
    }

    public String getMsg() {
        return msg;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public float getRebateRate() {
        return rebateRate;
    }
}
