/*
 * Holds the recharge page payload under data: a balance, three text fields, a list of preset
 * recharge options and a list of payment methods. Both lists share the title, detail and selected
 * fields, because MethodBean extends RechargeBean and adds only paymentMethod. Money values such
 * as balance are kept as strings.
 */
package com.telnono.quanmin.app.server.bean;

import java.util.List;

/**
 * 充值页数据（Mywallet/recharge）
 */
public class ChangeMoneyBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * balance is a string and needs converting before arithmetic; prompt, promptBlue and
         * explain are passed through unchanged, each null if missing.
         */
        private String balance;
        private String prompt;
        private String promptBlue;
        private String explain;
        private List<RechargeBean> recharge;
        private List<MethodBean> method;

        public String getBalance() {
            return balance;
        }

        public void setBalance(String balance) {
            this.balance = balance;
        }

        public String getPrompt() {
            return prompt;
        }

        public void setPrompt(String prompt) {
            this.prompt = prompt;
        }

        public String getPromptBlue() {
            return promptBlue;
        }

        public void setPromptBlue(String promptBlue) {
            this.promptBlue = promptBlue;
        }

        public String getExplain() {
            return explain;
        }

        public void setExplain(String explain) {
            this.explain = explain;
        }

        public List<RechargeBean> getRecharge() {
            return recharge;
        }

        public void setRecharge(List<RechargeBean> recharge) {
            this.recharge = recharge;
        }

        public List<MethodBean> getMethod() {
            return method;
        }

        public void setMethod(List<MethodBean> method) {
            this.method = method;
        }

        public static class RechargeBean {

            private String title;
            private String detail;
            /**
             * selected is false when absent and can be changed through setSelected; nothing here
             * limits how many items are selected at once.
             */
            private boolean selected;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getDetail() {
                return detail;
            }

            public void setDetail(String detail) {
                this.detail = detail;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }
        }

        /** 支付方式：预置金额的标题、说明、选中状态，加上支付方式 */
        public static class MethodBean extends RechargeBean {

            /**
             * paymentMethod is the only extra field; all the rest is inherited from RechargeBean.
             */
            private String paymentMethod;

            public String getPaymentMethod() {
                return paymentMethod;
            }

            public void setPaymentMethod(String paymentMethod) {
                this.paymentMethod = paymentMethod;
            }
        }
    }
}
