/*
 * Holds the getWelfareGift reply as Gson fills it: the shared rc and msg, then a list of Info
 * rows, one per gift. Gson maps JSON keys onto these fields by their exact names, so renaming a
 * field such as game_name or start_date stops it being filled. Only status and code can be changed
 * after parsing, which lets a row be marked claimed in place without a reload.
 */
package com.lorretra.xysdk.bean;

import java.util.List;

/**
 * Reply of getWelfareGift: the gifts of the game; code is set once the user has claimed it (status "1").
 * Dates are "yyyy-MM-dd".
 */
public class WelfareGiftBean {
    private int rc;
    private String msg;
    /**
     * Null when the reply has no data key, so callers must check before iterating.
     */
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

    public static class Info {
        private String giftId;
        private String name;
        private String game_name;
        private String icon;
        private String content;
        private String method;
        private String start_date;
        private String date;
        private String status;
        private String code;

        public String getGiftId() {
            return giftId;
        }

        public String getName() {
            return name;
        }

        public String getGame_name() {
            return game_name;
        }

        public String getIcon() {
            return icon;
        }

        public String getContent() {
            return content;
        }

        public String getMethod() {
            return method;
        }

        public String getStart_date() {
            return start_date;
        }

        public String getDate() {
            return date;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }
}
