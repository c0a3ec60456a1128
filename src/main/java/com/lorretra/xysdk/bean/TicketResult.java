/*
 * Carries rc, msg and code, all read-only; code stays null when the reply left it out.
 */
package com.lorretra.xysdk.bean;

/**
 * Reply of requestTicket and requestAllTicket.
 */
public class TicketResult {
    private int rc;
    private String msg;
    private String code;

    public int getRc() {
        return rc;
    }

    public String getMsg() {
        return msg;
    }

    public String getCode() {
        return code;
    }
}
