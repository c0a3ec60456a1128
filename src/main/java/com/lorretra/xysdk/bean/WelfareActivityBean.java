/*
 * Holds the welfare activity list; each Info gives an id, title, type, links and its active
 * window, all read-only.
 */
package com.lorretra.xysdk.bean;

import java.util.List;

/**
 * Reply of getWelfareActivity: the welfare activities (times in unix seconds).
 */
public class WelfareActivityBean {
    private int rc;
    private String msg;
    private List<Info> list;

    public int getRc() {
        return rc;
    }

    public String getMsg() {
        return msg;
    }

    public List<Info> getList() {
        return list;
    }

    public static class Info {
        /**
         * id is text, unlike the numeric ids of coupons.
         */
        private String id;
        private String title;
        /**
         * type is free text here; its values are not fixed by this class.
         */
        private String type;
        private String activityUrl;
        private String imageUrl;
        /**
         * An activity is current when now falls between startdate and enddate in unix seconds;
         * divide System.currentTimeMillis() by 1000 before comparing.
         */
        private long startdate;
        private long enddate;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public String getActivityUrl() {
            return activityUrl;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public long getStartdate() {
            return startdate;
        }

        public long getEnddate() {
            return enddate;
        }
    }
}
