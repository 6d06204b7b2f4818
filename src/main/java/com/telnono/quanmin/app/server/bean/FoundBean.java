/*
 * Holds the entries of a discovery page as a list, each with an id, a name, a tip text and an int
 * red-dot flag.
 */
package com.telnono.quanmin.app.server.bean;

import java.util.List;

/**
 * 发现页入口（Tasklist/find）
 */
public class FoundBean {

    private List<DataBean> data;

    /**
     * Returns the stored list itself rather than a copy; null until setData runs.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String id;
        private String name;
        private String tip;
        /**
         * An int, not a boolean; an entry whose setter never ran reads 0 here.
         */
        private int redDot;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTip() {
            return tip;
        }

        public void setTip(String tip) {
            this.tip = tip;
        }

        public int getRedDot() {
            return redDot;
        }

        public void setRedDot(int redDot) {
            this.redDot = redDot;
        }
    }
}
