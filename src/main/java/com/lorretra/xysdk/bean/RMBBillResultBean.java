/*
 * Holds one page of money payments, read-only like the other replies. Pages are loaded until one
 * returns fewer than maxcount records: with maxcount 20, pages of 20, 20 and 7 records end after
 * the third.
 */
package com.lorretra.xysdk.bean;

import java.util.List;

/**
 * Reply of getRMBBill: a page of money payments; maxcount is the page size (a shorter page is the last).
 * Amounts in fen, createtime in unix seconds, status 1 = paid.
 */
public class RMBBillResultBean {
    private int rc;
    private String msg;
    private List<Record> record;
    private int maxcount;

    public int getRc() {
        return rc;
    }

    public String getMsg() {
        return msg;
    }

    public List<Record> getRecord() {
        return record;
    }

    public int getMaxcount() {
        return maxcount;
    }

    public static class Record {
        private String orderid;
        private String subject;
        /**
         * Fen as an int, so 1999 shows as 19.99 yuan.
         */
        private int amount;
        private String paytype;
        /**
         * Unix seconds; multiply by 1000 for Java millisecond times.
         */
        private long createtime;
        /**
         * An int; any value but 1 is not the paid state.
         */
        private int status;

        public String getOrderid() {
            return orderid;
        }

        public String getSubject() {
            return subject;
        }

        public int getAmount() {
            return amount;
        }

        public String getPaytype() {
            return paytype;
        }

        public long getCreatetime() {
            return createtime;
        }

        public int getStatus() {
            return status;
        }
    }
}
