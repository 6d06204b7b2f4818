/*
 * Holds one unread count, nested under data.
 */
package com.telnono.quanmin.app.server.bean;

/**
 * 未读通知数（Information/getList）
 */
public class MyNotificationBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * An int, so an unset count reads 0, while getData returns null until setData runs.
         */
        private int total;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }
}
