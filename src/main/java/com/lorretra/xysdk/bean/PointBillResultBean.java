/*
 * Holds one page of points records with read-only fields, except that changepoints also has a
 * setter, so a caller can rewrite that value in place after the reply is read.
 */
package com.lorretra.xysdk.bean;

import java.util.List;

/**
 * Reply of getPointBill: a page of points records (createtime in unix seconds, changepoints signed).
 */
public class PointBillResultBean {
    private int rc;
    private String msg;
    private List<Record> data;

    public int getRc() {
        return rc;
    }

    public String getMsg() {
        return msg;
    }

    public List<Record> getData() {
        return data;
    }

    public static class Record {
        private String eventtype;
        private long createtime;
        /**
         * Text holding a signed number, e.g. "-100" for points spent; parse it before any
         * arithmetic.
         */
        private String changepoints;

        public String getEventtype() {
            return eventtype;
        }

        public long getCreatetime() {
            return createtime;
        }

        public String getChangepoints() {
            return changepoints;
        }

        public void setChangepoints(String changepoints) {
            this.changepoints = changepoints;
        }
    }
}
