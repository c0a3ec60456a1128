/*
 * Outer class with no members; the data is in the static nested Bean, which has getters only, so
 * its values come from whatever fills the fields at creation. Every field, including the dates and
 * count, is a String, and unset ones stay null.
 */
package com.lorretra.xysdk.bean;

/**
 * Holder of a game ticket shown by GiftCodeDialog.
 */
public class GameTicketEntity {

    public static class Bean {
        private String name;
        private String ticketid;
        private String gameName;
        private String action;
        private String startdate;
        private String enddate;
        private String demand;
        private String got;
        private String appcondition;
        /**
         * The count is text, so it has to be parsed before any arithmetic, e.g. "3" to 3.
         */
        private String count;
        private String icUrl;

        public String getName() {
            return name;
        }

        public String getTicketid() {
            return ticketid;
        }

        public String getGameName() {
            return gameName;
        }

        public String getAction() {
            return action;
        }

        public String getStartdate() {
            return startdate;
        }

        public String getEnddate() {
            return enddate;
        }

        public String getDemand() {
            return demand;
        }

        public String getGot() {
            return got;
        }

        public String getAppcondition() {
            return appcondition;
        }

        public String getCount() {
            return count;
        }

        public String getIcUrl() {
            return icUrl;
        }
    }
}
