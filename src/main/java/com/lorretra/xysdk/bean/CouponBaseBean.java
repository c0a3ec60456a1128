/*
 * Describes one coupon as read from a reply, with getters only and no way to change it afterwards;
 * the string constants give the two codes that category holds.
 */
package com.lorretra.xysdk.bean;

/**
 * One coupon. Amounts are in fen, times in unix seconds; rate is the discount in tenths (85 = 8.5折).
 * There are two categories: a cash coupon (its minimum spend is overamount, 0 = none) and a discount
 * coupon, which needs no minimum spend.
 */
public class CouponBaseBean {
    public static final String CATEGORY_CASH = "1";
    /**
     * Alias with the same value "1" as CATEGORY_CASH, so a check against either matches the same
     * coupons; CATEGORY_NO_THRESHOLD likewise equals CATEGORY_DISCOUNT.
     */
    public static final String CATEGORY_MIN_SPEND = CATEGORY_CASH;
    public static final String CATEGORY_DISCOUNT = "2";
    public static final String CATEGORY_NO_THRESHOLD = CATEGORY_DISCOUNT;

    private int id;
    private String name;
    private String category;
    /**
     * For a discount coupon, rate 85 on a 10000 fen order leaves 8500 fen to pay.
     */
    private int rate;
    private int reduceamount;
    /**
     * A cash coupon with reduceamount 500 and overamount 3000 takes 500 fen off once the order
     * reaches 3000 fen.
     */
    private int overamount;
    private long enddate;
    private long locktime;
    private int limittype;
    private String apps;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    public int getRate() {
        return rate;
    }

    public int getReduceamount() {
        return reduceamount;
    }

    public int getOveramount() {
        return overamount;
    }

    public long getEnddate() {
        return enddate;
    }

    public long getLocktime() {
        return locktime;
    }

    public int getLimittype() {
        return limittype;
    }

    public String getApps() {
        return apps;
    }
}
