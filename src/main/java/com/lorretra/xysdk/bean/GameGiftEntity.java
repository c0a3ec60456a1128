/*
 * Serves only as an outer class: it has no members of its own, and all data lives in the static
 * nested NameBean, which needs no outer instance. NameBean is a plain mutable holder whose every
 * field has a getter and setter, so a caller can build a gift by hand or copy one over from
 * another object before showing it.
 */
package com.lorretra.xysdk.bean;

/**
 * Holder of the gift shown by GiftCodeDialog.
 */
public class GameGiftEntity {

    public static class NameBean {
        private String giftId;
        private String name;
        /**
         * game_name keeps its underscore in the field and accessor names, unlike gameName in
         * GiftbagEntity.UsergiftsBean, so the two holders do not share property names.
         */
        private String game_name;
        private String icon;
        private String source;
        private String content;
        private String method;
        private String date;
        private String code;
        /**
         * left is a count held as an int, so it starts at 0 rather than null when never set,
         * unlike the String fields beside it.
         */
        private int left;
        private String status;

        public String getGiftId() {
            return giftId;
        }

        public void setGiftId(String giftId) {
            this.giftId = giftId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getGame_name() {
            return game_name;
        }

        public void setGame_name(String game_name) {
            this.game_name = game_name;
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

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public int getLeft() {
            return left;
        }

        public void setLeft(int left) {
            this.left = left;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
