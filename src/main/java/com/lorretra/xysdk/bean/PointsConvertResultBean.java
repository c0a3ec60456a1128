/*
 * Carries the exchange terms as ints; e.g. with pointspercoin 100, 1500 points buy 15 coins, valid
 * for validmonths months.
 */
package com.lorretra.xysdk.bean;

/**
 * Reply of getConvertInfo: points per XY coin and how many months exchanged coins stay valid.
 */
public class PointsConvertResultBean {
    private int rc;
    private String msg;
    private int pointspercoin;
    private int validmonths;

    public int getRc() {
        return rc;
    }

    public String getMsg() {
        return msg;
    }

    public int getPointspercoin() {
        return pointspercoin;
    }

    public int getValidmonths() {
        return validmonths;
    }
}
