/*
 * Holds one account reply; every field is private with a getter only and no setter or constructor,
 * so values come only from whatever fills the fields when the object is made, and absent ones stay
 * at Java defaults (0 or null).
 */
package com.lorretra.xysdk.bean;

/**
 * Reply of getAccountInfo and doExchangePoints: the user's account (amounts in fen).
 * doExchangePoints: rc 0 done, 2 no bound phone, 3 over the limit (maxconvertpoints), 5 more points than owned.
 */
public class AccountResultBean {
    private int rc;
    private String msg;
    private String uid;
    private String name;
    private String phone;
    private String bindphone;
    private int points;
    private int viplevel;
    /**
     * Balance in fen like the other amounts, e.g. 1050 means 10.50 yuan.
     */
    private int xybBalance;
    private int idverified;
    /**
     * The cap that rc 3 refers to.
     */
    private int maxconvertpoints;

    public int getRc() {
        return rc;
    }

    public String getMsg() {
        return msg;
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getBindphone() {
        return bindphone;
    }

    public int getPoints() {
        return points;
    }

    public int getViplevel() {
        return viplevel;
    }

    public int getXybBalance() {
        return xybBalance;
    }

    public int getIdverified() {
        return idverified;
    }

    public int getMaxconvertpoints() {
        return maxconvertpoints;
    }
}
