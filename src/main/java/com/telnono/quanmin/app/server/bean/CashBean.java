/*
 * Wraps a list of entries under data, each holding title, amount and time as strings. amount is
 * text, so any sum or comparison needs parsing first, and data is null, not empty, when the key is
 * absent.
 */
package com.telnono.quanmin.app.server.bean;

import java.util.List;

/**
 * 零钱明细（cash/get）
 */
public class CashBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String title;
        private String amount;
        private String time;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }
    }
}
