/*
 * Holds everything the monthly card page shows, nested under data: titled notices and texts, two
 * benefit blocks, the purchasable options and the apps covered, plus endtime. TitleInfo carries
 * only a title and is the base of Benefit, which adds the coupons the benefit grants and its
 * start. All classes have getters only, so values come from whatever filled the fields, with lists
 * and nested objects left null when absent.
 */
package com.lorretra.xysdk.bean;

import java.util.List;

/**
 * Reply of getMonthlyCard: the monthly card page (prices in fen, times in unix seconds; endtime "0" = no card).
 */
public class MonthlyCardHomeBean {
    private int rc;
    private String msg;
    private Data data;

    public int getRc() {
        return rc;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    public static class TitleInfo {
        private String title;

        public String getTitle() {
            return title;
        }
    }

    public static class Benefit extends TitleInfo {
        private List<Ticket> tickets;
        private int startdate;

        public List<Ticket> getTickets() {
            return tickets;
        }

        public int getStartdate() {
            return startdate;
        }
    }

    /** A coupon the card gives. */
    public static class Ticket {
        private String name;
        private int reduceamount;
        private int overamount;
        /**
         * How many of this coupon the card grants; e.g. count 4 with reduceamount 500 adds up to
         * 2000 fen off.
         */
        private int count;

        public String getName() {
            return name;
        }

        public int getReduceamount() {
            return reduceamount;
        }

        public int getOveramount() {
            return overamount;
        }

        public int getCount() {
            return count;
        }
    }

    public static class MonthlyCardOption {
        private String id;
        /**
         * Price in fen, e.g. 3000 is 30.00 yuan.
         */
        private int price;
        private String description;
        private String unit;

        public String getId() {
            return id;
        }

        public int getPrice() {
            return price;
        }

        public String getDescription() {
            return description;
        }

        public String getUnit() {
            return unit;
        }
    }

    public static class Data {
        private TitleInfo notice;
        private Benefit firstBenefit;
        private Benefit secondBenefit;
        private TitleInfo support;
        private TitleInfo productName;
        private TitleInfo agreement;
        private List<MonthlyCardOption> options;
        /**
         * Reuses AppBean.Info, the same name-and-icon entry as the app list reply.
         */
        private List<AppBean.Info> apps;
        /**
         * Kept as text; "0" means no card, and any other value is the end in unix seconds, to be
         * parsed before comparing with the current time.
         */
        private String endtime;

        public TitleInfo getNotice() {
            return notice;
        }

        public Benefit getFirstBenefit() {
            return firstBenefit;
        }

        public Benefit getSecondBenefit() {
            return secondBenefit;
        }

        public TitleInfo getSupport() {
            return support;
        }

        public TitleInfo getProductName() {
            return productName;
        }

        public TitleInfo getAgreement() {
            return agreement;
        }

        public List<MonthlyCardOption> getOptions() {
            return options;
        }

        public List<AppBean.Info> getApps() {
            return apps;
        }

        public String getEndtime() {
            return endtime;
        }
    }
}
