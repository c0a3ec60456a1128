/*
 * paid defaults to false, so check rc to tell a failed query from an unpaid charge.
 */
package com.lorretra.xysdk.bean;

/**
 * Reply of getPayResultInfo: whether the charge has been paid.
 */
public class PayResultBean {
    private int rc;
    private String msg;
    private boolean paid;

    public int getRc() {
        return rc;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isPaid() {
        return paid;
    }
}
