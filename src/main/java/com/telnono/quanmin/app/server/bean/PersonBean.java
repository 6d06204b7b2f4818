/*
 * Holds a user profile under data: avatar, alias, coin and cash balances and mobile number, all as
 * strings.
 */
package com.telnono.quanmin.app.server.bean;

/**
 * 用户信息（userinfo/get）
 */
public class PersonBean {

    private DataBean data;

    /**
     * Null until setData runs, so each field read needs a check on it first.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private String headPortrait;
        private String alias;
        /**
         * Coin and cash are text here, so parse them before any arithmetic; NewPeopleGiftBean
         * keeps its cash as an int instead.
         */
        private String coin;
        private String cash;
        /**
         * Kept as a String, so leading zeros and any formatting stay as given.
         */
        private String mobile;

        public String getHeadPortrait() {
            return headPortrait;
        }

        public void setHeadPortrait(String headPortrait) {
            this.headPortrait = headPortrait;
        }

        public String getAlias() {
            return alias;
        }

        public void setAlias(String alias) {
            this.alias = alias;
        }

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

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }
    }
}
