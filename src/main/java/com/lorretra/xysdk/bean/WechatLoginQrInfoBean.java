/*
 * Carries the login QR reply as read-only fields; with expireSeconds 300 the code expires five
 * minutes after it is fetched, and ticket identifies it in later checks.
 */
package com.lorretra.xysdk.bean;

/**
 * Reply of requestWechatLoginQrCode: the QR link, its lifetime and the ticket polled by tbd.php.
 */
public class WechatLoginQrInfoBean {
    private int rc;
    private String msg;
    private String url;
    private int expireSeconds;
    private String ticket;

    public int getRc() {
        return rc;
    }

    public String getMsg() {
        return msg;
    }

    public String getUrl() {
        return url;
    }

    public int getExpireSeconds() {
        return expireSeconds;
    }

    public String getTicket() {
        return ticket;
    }
}
