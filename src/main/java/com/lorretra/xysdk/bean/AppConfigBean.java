package com.lorretra.xysdk.bean;

import java.util.List;

/**
 * Reply of getAppConfig: the app's settings and the recharge amounts (fen).
 */
public class AppConfigBean {
    private int rc;
    private String msg;
    private boolean rechargeEnabled;
    private boolean payEnabled;
    private List<Integer> amounts;

    public int getRc() {
        return rc;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isRechargeEnabled() {
        return rechargeEnabled;
    }

    public boolean isPayEnabled() {
        return payEnabled;
    }

    public List<Integer> getAmounts() {
        return amounts;
    }
}
