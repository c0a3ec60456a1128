/*
 * Holds the VIP level tables: levels splits level numbers into named ranges and privileges lists
 * what each level unlocks. A level belongs to the group whose levelstart to levelend range holds
 * it. A privilege applies to users at or above its level, which is text and has to be parsed
 * before comparing.
 */
package com.lorretra.xysdk.bean;

import java.util.List;

/**
 * Reply of getLevelList: the VIP level groups and the privileges with the level that unlocks each.
 */
public class LevelListResultBean {
    private int rc;
    private String msg;
    private List<LevelGroupInfo> levels;
    private List<PrivilegesInfo> privileges;

    public int getRc() {
        return rc;
    }

    public String getMsg() {
        return msg;
    }

    public List<LevelGroupInfo> getLevels() {
        return levels;
    }

    public List<PrivilegesInfo> getPrivileges() {
        return privileges;
    }

    /** A group of levels (groupui is 1-based and picks the group's colours). */
    public static class LevelGroupInfo {
        /**
         * Being 1-based, groupui 1 is the first colour set, so indexing a 0-based array needs
         * groupui - 1.
         */
        private int groupui;
        private String name;
        private int levelstart;
        private int levelend;

        public int getGroupui() {
            return groupui;
        }

        public String getName() {
            return name;
        }

        public int getLevelstart() {
            return levelstart;
        }

        public int getLevelend() {
            return levelend;
        }
    }

    /** One privilege; level is the lowest VIP level that has it, as a decimal string. */
    public static class PrivilegesInfo {
        private int feature;
        /**
         * As text, "10" sorts before "9"; parse it, e.g. with Integer.parseInt, before comparing
         * levels.
         */
        private String level;
        private String name;
        private String content;

        public int getFeature() {
            return feature;
        }

        public String getLevel() {
            return level;
        }

        public String getName() {
            return name;
        }

        public String getContent() {
            return content;
        }
    }
}
