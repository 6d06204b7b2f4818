/*
 * Plain reply holder with an int code and a message; code reads 0 when the response leaves it out.
 */
package com.telnono.quanmin.app.server.bean;

/**
 * 绑定手机号应答（Userinfo/replaceMobile）
 */
public class BindingPhoneBean {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
