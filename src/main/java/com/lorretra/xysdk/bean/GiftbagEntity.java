/*
 * Holds a page of received gifts: rc and msg report the outcome and usergifts carries the rows,
 * all read-only. The nested UsergiftsBean, by contrast, has a setter for every field, so it can be
 * filled field by field by a caller as well as read from a reply.
 */
package com.lorretra.xysdk.bean;

import java.util.List;

/**
 * Reply of getMyGiftbag: a page of the gifts the user has received.
 */
public class GiftbagEntity {
    private int rc;
    private String msg;
    /**
     * Null when the reply carried no list; iterating it while null throws NullPointerException, so
     * check first.
     */
    private List<UsergiftsBean> usergifts;

    public int getRc() {
        return rc;
    }

    public String getMsg() {
        return msg;
    }

    public List<UsergiftsBean> getUsergifts() {
        return usergifts;
    }

    /** A received (or, made from a welfare gift, a claimable) gift; status "1" = claimed. */
    public static class UsergiftsBean {
        private String giftId;
        /**
         * gameName and giftsName differ from GameGiftEntity.NameBean's game_name and name, so
         * copying between the two holders needs each field mapped by hand.
         */
        private String gameName;
        private String giftsName;
        private String icon;
        private String source;
        private String content;
        private String method;
        private String date;
        /**
         * Kept as text, so a check for the claimed state compares strings, e.g.
         * "1".equals(status), not a number.
         */
        private String status;
        /**
         * Null until set or filled; setCode lets a caller store a code obtained later for this
         * gift.
         */
        private String code;

        public String getGiftId() {
            return giftId;
        }

        public void setGiftId(String giftId) {
            this.giftId = giftId;
        }

        public String getGameName() {
            return gameName;
        }

        public void setGameName(String gameName) {
            this.gameName = gameName;
        }

        public String getGiftsName() {
            return giftsName;
        }

        public void setGiftsName(String giftsName) {
            this.giftsName = giftsName;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getMethod() {
            return method;
        }

        public void setMethod(String method) {
            this.method = method;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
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
