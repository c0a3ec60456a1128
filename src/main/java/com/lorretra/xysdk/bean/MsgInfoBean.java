/*
 * Carries the message list reply: rc plus a list of Info, each with an id, title, content and
 * time, all read-only.
 */
package com.lorretra.xysdk.bean;

import java.util.List;

/**
 * Reply of getMessage. Its "msg" is the message list (no text message in this reply).
 */
public class MsgInfoBean {
    private int rc;
    private List<Info> msg;

    public int getRc() {
        return rc;
    }

    public List<Info> getMsg() {
        return msg;
    }

    public static class Info {
        private String id;
        private String title;
        private String content;
        /**
         * Held as a long rather than an int, so large time values fit without overflow.
         */
        private long time;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public long getTime() {
            return time;
        }
    }
}
