/*
 * Carries the app list reply; data is a list of name and icon pairs, null when the reply held
 * none.
 */
package com.lorretra.xysdk.bean;

import java.util.List;

/**
 * Reply of getAppList: the apps the card benefits apply to.
 */
public class AppBean {
    private int rc;
    private String msg;
    private List<Info> data;

    public int getRc() {
        return rc;
    }

    public String getMsg() {
        return msg;
    }

    public List<Info> getData() {
        return data;
    }

    /**
     * Also reused by MonthlyCardHomeBean.Data for its app list.
     */
    public static class Info {
        private String name;
        private String icon;

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }
    }
}
