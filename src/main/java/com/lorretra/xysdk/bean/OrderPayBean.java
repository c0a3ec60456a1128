/*
 * Carries one charge reply shared by several pay calls; all fields besides rc are read-only
 * strings, null when the reply left them out.
 */
package com.lorretra.xysdk.bean;

/**
 * Reply of payByXYB, createOrderCharge and createRechargeCharge: the charge id, the Ping++ charge
 * and the H5 cashier url. A charge stays unpaid until the billing side pays it.
 */
public class OrderPayBean {
    private int rc;
    private String msg;
    /**
     * The handle for later asking whether the charge was paid.
     */
    private String chargeId;
    private String charge;
    private String url;

    public int getRc() {
        return rc;
    }

    public String getMsg() {
        return msg;
    }

    public String getChargeId() {
        return chargeId;
    }

    public String getCharge() {
        return charge;
    }

    public String getUrl() {
        return url;
    }
}
