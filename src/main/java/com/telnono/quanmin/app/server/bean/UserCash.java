/*
 * Maps the withdrawal-amount config reply. data.configList holds one entry per amount option, each
 * with money, price and a selected flag. The setters let a screen change selected on the parsed
 * entries in place.
 */
package com.telnono.quanmin.app.server.bean;

import java.util.List;

/**
 * 提现额度配置
 */
public class UserCash {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        private List<ConfigListBean> configList;

        public List<ConfigListBean> getConfigList() {
            return configList;
        }

        public void setConfigList(List<ConfigListBean> configList) {
            this.configList = configList;
        }

        public static class ConfigListBean {

            private int money;
            private int price;
            /**
             * selected is false for each parsed entry unless the reply carries it. Nothing here
             * clears the other entries when one is set, so keeping exactly one option selected is
             * up to the caller.
             */
            private boolean selected;

            public int getMoney() {
                return money;
            }

            public void setMoney(int money) {
                this.money = money;
            }

            public int getPrice() {
                return price;
            }

            public void setPrice(int price) {
                this.price = price;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }
        }
    }
}
