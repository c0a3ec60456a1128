/*
 * Carries only rc and msg, so success or failure is judged from rc alone.
 */
package com.lorretra.xysdk.bean;

/**
 * Reply that only carries a result code (bind, rebind, save ID, change password, cancel account).
 */
public class IdInfoBean2 {
    private int rc;
    private String msg;

    public int getRc() {
        return rc;
    }

    public String getMsg() {
        return msg;
    }
}
