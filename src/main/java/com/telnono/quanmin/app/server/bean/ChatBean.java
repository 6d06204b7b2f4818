/*
 * Wraps a list of chat entries under data; each entry holds uid, toUid, content and time as
 * read-only strings with no setters, so only reflective filling can set them, and data is null
 * when absent.
 */
package com.telnono.quanmin.app.server.bean;

import java.util.List;

/**
 * 私信聊天记录（Chat/getinfo）
 */
public class ChatBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String uid;
        private String toUid;
        private String content;
        private String time;

        public String getUid() {
            return uid;
        }

        public String getToUid() {
            return toUid;
        }

        public String getContent() {
            return content;
        }

        public String getTime() {
            return time;
        }
    }
}
