/*
 * Holds the saved-ID reply: idcard wraps a name and ID number, both read-only strings.
 */
package com.lorretra.xysdk.bean;

/**
 * Reply of getIdInfo: the saved ID (empty strings while none is saved).
 */
public class IdInfoBean {
    private int rc;
    private String msg;
    /**
     * The object itself can be null if the reply had none, separately from the empty strings
     * inside it.
     */
    private IdCard idcard;

    public int getRc() {
        return rc;
    }

    public String getMsg() {
        return msg;
    }

    public IdCard getIdcard() {
        return idcard;
    }

    public static class IdCard {
        private String name;
        private String idnumber;

        public String getName() {
            return name;
        }

        public String getIdnumber() {
            return idnumber;
        }
    }
}
