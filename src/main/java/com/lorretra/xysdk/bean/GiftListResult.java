/*
 * Outer class with no members; its static nested GiftBean holds read-only gift fields, with status
 * kept as text and null when never set.
 */
package com.lorretra.xysdk.bean;

/**
 * Holder of a gift of the gift list.
 */
public class GiftListResult {

    public static class GiftBean {
        private String game_name;
        private String name;
        private String method;
        private String status;

        public String getGame_name() {
            return game_name;
        }

        public String getName() {
            return name;
        }

        public String getMethod() {
            return method;
        }

        public String getStatus() {
            return status;
        }
    }
}
