package com.telnono.quanmin.app.server.bean;

/**
 * 未读通知数（Information/getList）
 */
public class MyNotificationBean {

    private DataBeanXXX data;

    public DataBeanXXX getData() {
        return data;
    }

    public void setData(DataBeanXXX data) {
        this.data = data;
    }

    public static class DataBeanXXX {

        private int total;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }
}
