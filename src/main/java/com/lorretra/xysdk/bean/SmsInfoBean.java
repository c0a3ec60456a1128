/*
 * success defaults to 0, so any value but 1, including an unset field, means not sent.
 */
package com.lorretra.xysdk.bean;

/**
 * Reply of the SMS calls: success 1 = sent.
 */
public class SmsInfoBean {
    private int rc;
    private String msg;
    private int success;

    public int getRc() {
        return rc;
    }

    public String getMsg() {
        return msg;
    }

    public int getSuccess() {
        return success;
    }
}
