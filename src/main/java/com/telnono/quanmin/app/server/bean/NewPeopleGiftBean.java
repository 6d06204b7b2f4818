/*
 * Holds a single cash amount nested under data.
 */
package com.telnono.quanmin.app.server.bean;

/**
 * 新人红包（Tasklist/newcomers）
 */
public class NewPeopleGiftBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * An int here, unlike the String cash in PersonBean.DataBean; unset, it reads 0.
         */
        private int cash;

        public int getCash() {
            return cash;
        }

        public void setCash(int cash) {
            this.cash = cash;
        }
    }
}
