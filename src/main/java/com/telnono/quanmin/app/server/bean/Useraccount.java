/*
 * Maps the account reply into data.coin and data.cash. Both stay strings as sent, so callers parse
 * them before comparing or summing. Either one is null when the reply lacks data or that key.
 */
package com.telnono.quanmin.app.server.bean;

/**
 * 账户金币与零钱（useraccount/get）
 */
public class Useraccount {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String coin;
        private String cash;

        public String getCoin() {
            return coin;
        }

        public void setCoin(String coin) {
            this.coin = coin;
        }

        public String getCash() {
            return cash;
        }

        public void setCash(String cash) {
            this.cash = cash;
        }
    }
}
