/*
 * Holds a list of notification rows, each with a status, title, content, a numeric time, a link
 * description and a type. Two extra fields, articleId and commentId, are public and have no
 * accessors, so code reads and writes them directly.
 */
package com.telnono.quanmin.app.server.bean;

import java.util.List;

/**
 * 消息提醒列表
 */
public class MsgRemindingBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private int status;
        private String title;
        private String content;
        /**
         * A long, unlike the String times in the other beans here; this class fixes no unit for
         * it.
         */
        private long time;
        private String urlDes;
        /**
         * Rows whose setters never ran read 0 here and for status.
         */
        private int type;
        /** 评论回复通知（type 5）：文章与我的评论 */
        public String articleId;
        /**
         * Null unless assigned directly, since no setter exists.
         */
        public String commentId;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public String getUrlDes() {
            return urlDes;
        }

        public void setUrlDes(String urlDes) {
            this.urlDes = urlDes;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
