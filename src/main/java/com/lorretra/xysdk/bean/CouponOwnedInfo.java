/*
 * Wraps the coupon list reply; tickets holds CouponBaseBean entries and stays null when no list
 * was set.
 */
package com.lorretra.xysdk.bean;

import java.util.List;

/**
 * Reply of getCoupons: the user's coupons.
 */
public class CouponOwnedInfo {
    private int rc;
    private String msg;
    private List<CouponBaseBean> tickets;

    public int getRc() {
        return rc;
    }

    public String getMsg() {
        return msg;
    }

    public List<CouponBaseBean> getTickets() {
        return tickets;
    }
}
