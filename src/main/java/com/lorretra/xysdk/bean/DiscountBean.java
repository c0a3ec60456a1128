/*
 * Carries the VIP discount reply; with discount 85.0 a 10000 fen price becomes 8500 fen, while 0
 * means no discount applies.
 */
package com.lorretra.xysdk.bean;

/**
 * Reply of getVipDiscount: the user's VIP pay discount in percent (85.0 = 8.5折), 0 when none.
 */
public class DiscountBean {
    private int rc;
    private String msg;
    private double discount;

    public int getRc() {
        return rc;
    }

    public String getMsg() {
        return msg;
    }

    public double getDiscount() {
        return discount;
    }
}
