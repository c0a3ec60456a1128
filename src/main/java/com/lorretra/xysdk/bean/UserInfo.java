/*
 * Holds the uid and token given at construction, which cannot change; only userflag has a setter,
 * and it starts at 0, not the verified value 1, until set.
 */
package com.lorretra.xysdk.bean;

/**
 * The signed-in user (XYSDK.login); userflag 1 = ID verified.
 */
public class UserInfo {
    private String uid;
    private String token;
    private int userflag;

    public UserInfo(String uid, String token) {
        this.uid = uid;
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public int getUserflag() {
        return userflag;
    }

    public void setUserflag(int userflag) {
        this.userflag = userflag;
    }
}
