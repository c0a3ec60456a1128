/*
 * Outer class with no members; CodeBean inside has getters only, and rc defaults to 0 while msg
 * and code default to null when not set.
 */
package com.lorretra.xysdk.bean;

/**
 * Holder of the reply of requestGiftCode.
 */
public class GiftResultCode {

    /** The claimed code; empty when the claim failed (msg says why). */
    public static class CodeBean {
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
}
