/*
 * Holds the banner list reply; each BannerInfo pairs an image with a type and a link, all
 * read-only strings that stay null when not set.
 */
package com.lorretra.xysdk.bean;

import java.util.List;

/**
 * Reply of getHomeBanner. type "product" opens the page its linkurl names, "activity" opens linkurl.
 */
public class HomeBannerBean {
    private int rc;
    private String msg;
    private List<BannerInfo> list;

    public int getRc() {
        return rc;
    }

    public String getMsg() {
        return msg;
    }

    public List<BannerInfo> getList() {
        return list;
    }

    public static class BannerInfo {
        /**
         * Decides how linkurl is read, so the two fields are taken together.
         */
        private String type;
        private String linkurl;
        private String imageurl;

        public String getType() {
            return type;
        }

        public String getLinkurl() {
            return linkurl;
        }

        public String getImageurl() {
            return imageurl;
        }
    }
}
