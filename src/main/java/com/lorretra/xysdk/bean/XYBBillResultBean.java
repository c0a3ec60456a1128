/*
 * Holds one page of the getXYBBill reply as Gson fills it by field name: rc and msg, the page's
 * records, and count. A caller keeps paging while a page is full. With count 20, a page of 20
 * records means more may follow, and a page of 7 is the last. Each Record may carry Details that
 * break its amount down by name.
 */
package com.lorretra.xysdk.bean;

import java.util.List;

/**
 * Reply of getXYBBill: a page of XY coin records; count is the page size (a shorter page is the last).
 * Amounts in fen (signed), createtime in unix seconds.
 */
public class XYBBillResultBean {
    private int rc;
    private String msg;
    private List<Record> recorders;
    private int count;

    public int getRc() {
        return rc;
    }

    public String getMsg() {
        return msg;
    }

    public List<Record> getRecorders() {
        return recorders;
    }

    public int getCount() {
        return count;
    }

    public static class Detail {
        private String name;
        private int amount;

        public String getName() {
            return name;
        }

        public int getAmount() {
            return amount;
        }
    }

    public static class Record {
        private String orderid;
        private String subject;
        private String billCategory;
        private int amount;
        /**
         * Seconds, so multiply by 1000 before building a java.util.Date.
         */
        private long createtime;
        private List<Detail> details;

        public String getOrderid() {
            return orderid;
        }

        public String getSubject() {
            return subject;
        }

        public String getBillCategory() {
            return billCategory;
        }

        public int getAmount() {
            return amount;
        }

        public long getCreatetime() {
            return createtime;
        }

        public List<Detail> getDetails() {
            return details;
        }
    }
}
