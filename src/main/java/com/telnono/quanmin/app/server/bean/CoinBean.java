/*
 * Holds a coin ledger as a list of rows, each with a title, a coin amount and a time, all kept as
 * strings.
 */
package com.telnono.quanmin.app.server.bean;

import java.util.List;

/**
 * 金币明细（coin/get）
 */
public class CoinBean {

    /**
     * The getter returns this same list object, not a copy, so edits made through it change the
     * bean; it stays null until setData runs.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String title;
        private String coin;
        private String time;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCoin() {
            return coin;
        }

        public void setCoin(String coin) {
            this.coin = coin;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
