/*
 * Reads a validation type and a random id, both strings under data, exposed only through getters
 * with no setters or constructor.
 */
package com.telnono.quanmin.app.server.bean;

/**
 * 极验第一步结果
 */
public class JiYanZhengBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String validateType;
        private String randomId;

        public String getValidateType() {
            return validateType;
        }

        public String getRandomId() {
            return randomId;
        }
    }
}
